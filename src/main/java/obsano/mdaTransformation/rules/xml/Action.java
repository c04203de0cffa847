package obsano.mdaTransformation.rules.xml;

import obsano.mdaTransformation.ActionBase;
import obsano.mdaTransformation.RuleContext;
import obsano.mdaTransformation.TransformationException;
import obsano.mdaTransformation.rules.AndCompositeGuard;

/**
 * Abstraction of an action in a transformation engine.
 * <p>An Action represents an algorithmic task to be performed.
 * Actions are meant to be imperative and to execute in sequence.</p>
 * @see obsano.mdaTransformation.Action
 */
public abstract class Action extends ActionBase
         implements TagUse, OverloadableElement {
    //declaration instance variables
    protected String use; //name of the tag for which this action is intended

    /**
     * Kept separate from use: use names the tag this action serves, while memberName is the name
     * it is called by.
     */
    protected String memberName; //name of the tag by which this action can be called

    /**
     * The four guard and property lists are never created here, so they must be assigned before
     * any add method or execute is called, or those calls throw NullPointerException.
     */
    public AndCompositeGuard leftGuards;
    public AndCompositeGuard rightGuards;
    public PropertiesList rightProperties;
    public PropertiesList leftProperties;

    public Action() {
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getUse() {
        return use;
    }

    public void setUse(String use) {
        this.use = use;
    }

    public void addLeftGuard(obsano.mdaTransformation.Guard guard) {
        leftGuards.add(guard);
    }

    public void addRightGuard(obsano.mdaTransformation.Guard guard) {
        rightGuards.add(guard);
    }

    public void addLeftProperty(Property prop) {
        leftProperties.add(prop);
    }

    public void addRightProperty(Property prop) {
        rightProperties.add(prop);
    }

    public Object execute(Object bean, RuleContext request)
            throws TransformationException {
        // Only the left guards are checked; when they reject the bean, execute returns null, the
        // same as when the bean passes.
        if (!leftGuards.isAllowed(bean, request)) {
            return null;
        }

        Object result = null;

        return result;
    }
}
