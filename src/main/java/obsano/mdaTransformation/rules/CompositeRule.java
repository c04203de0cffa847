/*
 * Models a rule as a guard that decides whether it applies and an ActionList that runs when it
 * does. Guards are merged as they are added: the first is stored directly, and a second wraps both
 * in an AndCompositeGuard. The rule therefore holds nothing, a single guard, or an AND of guards.
 * Engine start and finish reach the guard first and the actions second.
 */
package obsano.mdaTransformation.rules;

import obsano.mdaTransformation.Action;
import obsano.mdaTransformation.EngineContext;
import obsano.mdaTransformation.Guard;
import obsano.mdaTransformation.Rule;
import obsano.mdaTransformation.RuleContext;
import obsano.mdaTransformation.TransformationException;

import java.util.Collections;
import java.util.Iterator;

public class CompositeRule implements Rule {
    protected String ruleName;
    protected ActionList actions;
    protected Guard guards;
    protected CompositeRule ancestor;
    protected String ancestorName;

    /**
     * Without any guard the rule never applies, unlike CompositeRuleBase, where a missing guard
     * allows every object.
     */
    public boolean isAllowed(Object object, RuleContext request) throws TransformationException {
        if (guards == null) {
            return false;
        }
        return guards.isAllowed(object, request);
    }

    public void engineStart(EngineContext context) {
        if (guards != null) {
            guards.engineStart(context);
        }
        if (actions != null) {
            actions.engineStart(context);
        }
    }

    public void engineFinish() {
        if (guards != null) {
            guards.engineFinish();
        }
        if (actions != null) {
            actions.engineFinish();
        }
    }

    /**
     * Returns the ActionList's result: the last non-null action result, or null when no action was
     * added.
     */
    public Object execute(Object object, RuleContext request) throws TransformationException {
        if (actions != null) {
            return actions.execute(object, request);
        }

        return null;
    }

    public void addAction(Action action) {
        if (actions == null) {
            actions = new ActionList();
        }
        actions.add(action);
    }

    public boolean removeAction(Action action) {
        if (actions == null) {
            return false;
        }
        return actions.remove(action);
    }

    public Iterator actionIterator() {
        if (actions == null) {
            return Collections.EMPTY_LIST.iterator();
        }
        return actions.iterator();
    }

    /**
     * Adding guards A, B and C yields A, then AND(A, B), then AND(A, B, C). If the first guard
     * added is itself an AndCompositeGuard, it is stored as is, and later guards are appended into
     * that same object.
     */
    public void addGuard(Guard guard) {
        if (guards == null) {
            guards = guard;
            return;
        }
        if (guards instanceof AndCompositeGuard) {
            ((AndCompositeGuard) guards).add(guard);
        }
        else {
            AndCompositeGuard andGuard = new AndCompositeGuard();
            andGuard.add(guards);
            andGuard.add(guard);
            guards = andGuard;
        }
    }

    public boolean removeGuard(Guard guard) {
        if (guards == null) {
            return false;
        }
        // Once the guards form an AND group, removal happens inside the group and never collapses
        // it, so removing every guard leaves an empty AND that allows all objects.
        if (guards instanceof AndCompositeGuard) {
            return ((AndCompositeGuard) guards).remove(guard);
        }
        else {
            // A lone guard is removed only when it is the very same object.
            if (guards == guard) {
                guards = null;
                return true;
            }
            else {
                return false;
            }
        }
    }

    public Iterator guardIterator() {
        if (guards instanceof AndCompositeGuard) {
            return ((AndCompositeGuard) guards).iterator();
        }
        else {
            throw new UnsupportedOperationException("Not yet implemented.");
        }
    }

    public String getRuleName() {
        return ruleName;
    }

    public void setRuleName(String ruleName) {
        this.ruleName = ruleName;
    }

    public String getAncestorName() {
        return ancestorName;
    }

    public void setAncestorName(String ancestorName) {
        this.ancestorName = ancestorName;
    }

    public CompositeRule getAncestor() {
        return ancestor;
    }

    /**
     * Prefixes the rule name, or "(noname)" when none is set, to Object's default class-and-hash
     * text.
     */
    public String toString() {
        if (getRuleName() != null) {
            return "("+getRuleName() +") " +super.toString();
        }
        else {
            return "(noname) " +super.toString();
        }
    }
}
