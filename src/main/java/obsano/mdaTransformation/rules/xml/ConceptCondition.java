package obsano.mdaTransformation.rules.xml;

import obsano.mdaTransformation.RuleContext;
import obsano.mdaTransformation.TransformationException;

/**
 * Abstraction for the creation of some state -- a bean living inside the RuleContext.
 * <p>The declaration of a condition does apparently nothing when the engine
 * executes the action, but it changes state, because it returns a new bean.
 * A condition can though be used as a normal guard, where a PropertyCondition
 * would do it.</p>
 */
public class ConceptCondition extends ConceptConditionBase {

    protected boolean isAllowed(Object beanToCheck, Object bean,
                                RuleContext request)
        throws TransformationException {
        // Only the type is checked here; the subconditions are applied by the caller in
        // ConceptConditionBase.isAllowed.
        if ((conceptType != null)
                && !request.engineContext.getModel(getModel()).isInstanceOf(beanToCheck,
                                           conceptType)) {
            return false;
        }

        return true;
    }

    /**
     * Tries calling the runtime model to create an instance of the type 
     * specified in the Condition's declaration, associates it with that model, 
     * and returns it.
     */
    public Object executeCreate(Object bean, RuleContext request)
        throws TransformationException {
        try {
            // Any failure, including a missing model, is wrapped with the concept type so the
            // message names what could not be created.
            Object result = request.engineContext.getModel(getModel()).createInstance(conceptType);

            request.engineContext.associateModel(result,
                                                 request.engineContext.getModel(getModel()));

            return result;
        } catch (Exception ex) {
            throw new TransformationException("Can't create '" + conceptType
                                              + "'.", ex);
        }
    }
}
