package obsano.mdaTransformation.rules.xml;

import obsano.mdaTransformation.EngineContext;
import obsano.mdaTransformation.RuleContext;
import obsano.mdaTransformation.TransformationException;

/**
 * Abstraction for the creation of some state -- a bean living inside the RuleContext.
 * <p>The declaration of a condition does apparently nothing when the engine
 * executes the action, but it changes state, because it returns a new bean.
 * A condition can though be used as a normal guard, where a PropertyCondition
 * would do it.</p>
 */
public abstract class ConceptConditionBase extends ConditionWithOperandBase {
    //instance variable declaration
    protected String conceptType; //class for this condition to create like java.util.Date

    protected String model; //name of the model used

    protected ConditionList conditions; //conditions to be executed over the created object in a simple case once.
                                        //in a collection case, once per each element of the collection.

    public String getType() {
        return conceptType;
    }

    public void setType(String aType) {
        conceptType = aType;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String aModel) {
        model = aModel;
    }

    /**
     * Adds a stereotype condition for the given stereotype.
     */
    public void setStereotype(String stereotype) {
        addCondition(new StereotypeCondition(stereotype));
    }

    /**
     * Adds the given condition to the current operand being set up.
     * <p>This condition is used to validate the operand, and is executed over 
     * the created object.</p>
     */
    public void addCondition(Condition condition) {
        if (conditions == null) {
            conditions = new ConditionList();
        }
        conditions.add(condition);
    }

    public boolean isAllowed(Object bean, RuleContext request)
        throws TransformationException {
        // The operand is checked instead of the bean itself, and subconditions run only after the
        // type check passes.
        Object beanToCheck = retrieveBeanOperand(bean, request);
        boolean res = isAllowed(beanToCheck, bean, request);

        if (!res) {
            return false;
        }
        if (conditions != null) {
            return conditions.isAllowed(beanToCheck, request);
        }
        return true;
    }

    /**
     * Creates the result, stores it, and executes the subconditions over it.
     * The created result is returned.
     */
    public Object execute(Object bean, RuleContext request)
        throws TransformationException {
        Object result = executeCreate(bean, request);
        // The result is stored before the subconditions run, so those conditions can already find
        // it in the context.
        storeResult(bean, request, result);
        if (conditions != null) {
            conditions.execute(result, request);
        }
        return result;
    }

    
    /**
     * Indicates whether the operand is allowed according to the type 
     * and/or the subconditions declared in this condition.
     * <p>A condition will by default allow the operand only if it is of the 
     * same class or a more specialised type.</p>
     * <p>Subconditions are ANDed, i.e., their order is irrelevant, all of them must be true 
     * for the total to be true, on the contrary of the ORed nested conditions 
     * in a CaseCondition.</p>
     */
    protected boolean isAllowedBean(Object beanToCheck, RuleContext request)
        throws TransformationException {
        // A null conceptType skips the type check, so any bean passes on the subconditions alone.
        if ((conceptType != null)
                && !request.engineContext.getModel(getModel()).isInstanceOf(beanToCheck,
                                           conceptType)) {
            return false;
        }

        if (conditions != null) {
            return conditions.isAllowed(beanToCheck, request);
        }
    	return true;
    }

    /**
     * Tries calling the runtime model to create an instance of the type 
     * specified in the Condition's declaration, associates it with that model, 
     * and returns it.
     */
    protected Object createConcept(RuleContext request)
        throws TransformationException {
        try {
            Object result = request.engineContext.getModel(getModel()).createInstance(conceptType);

            request.engineContext.associateModel(result,
                                                 request.engineContext.getModel(getModel()));

            return result;
        } catch (Exception ex) {
            throw new TransformationException("Can't create '" + conceptType
                                              + "'.", ex);
        }
    }

    public void engineStart(EngineContext context) {
        super.engineStart(context);
        // The subconditions are started and finished together with this condition, so they share
        // its engine lifecycle.
        if (conditions != null) {
            conditions.engineStart(context);
        }
    }
    
    public void engineFinish() {
        super.engineFinish();
        if (conditions != null) {
            conditions.engineFinish();
        }
    }
}
