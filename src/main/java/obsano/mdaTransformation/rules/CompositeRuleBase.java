/*
 * Base rule that holds an optional name and guard but does no work: execute returns null and the
 * engine hooks are empty, leaving subclasses to supply behavior.
 */
package obsano.mdaTransformation.rules;

import obsano.mdaTransformation.EngineContext;
import obsano.mdaTransformation.Guard;
import obsano.mdaTransformation.Rule;
import obsano.mdaTransformation.RuleContext;
import obsano.mdaTransformation.TransformationException;

public class CompositeRuleBase implements Rule {
    protected String ruleName;
    protected Guard guard;

    public CompositeRuleBase() {
    }

    public CompositeRuleBase(String ruleName) {
        this.ruleName = ruleName;
    }

    /**
     * With no guard the rule applies to every object.
     */
    public boolean isAllowed(Object object, RuleContext request) throws TransformationException {
        if (guard == null) {
            return true;
        }
        return guard.isAllowed(object, request);
    }

    public void engineStart(EngineContext context) {
    }

    public void engineFinish() {
    }

    public Object execute(Object object, RuleContext request) throws TransformationException {
        return null;
    }

    /**
     * Merges guards the same way as CompositeRule.addGuard: the first is kept alone, and later
     * ones are combined under one AndCompositeGuard. The empty engine hooks mean the guard's own
     * engineStart and engineFinish are never called from this class.
     */
    public void addGuard(Guard guard) {
        if (this.guard == null) {
            this.guard = guard;
            return;
        }
        if (this.guard instanceof AndCompositeGuard) {
            ((AndCompositeGuard) this.guard).add(guard);
        }
        else {
            AndCompositeGuard andGuard = new AndCompositeGuard();
            andGuard.add(this.guard);
            andGuard.add(guard);
            this.guard = andGuard;
        }
    }

    public String getRuleName() {
        return ruleName;
    }

    public void setRuleName(String ruleName) {
        System.out.println("set ruleName '" +ruleName +"'");
        this.ruleName = ruleName;
    }

    /**
     * A null name prints as "(null)".
     */
    public String toString() {
        return "("+getRuleName() +") " +super.toString();
    }
}
