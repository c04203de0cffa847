package obsano.mdaTransformation.rules.xml;

import obsano.mdaTransformation.RuleContext;
import obsano.mdaTransformation.TransformationException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Abstraction for the creation of a bean collection whose elements may 
 * match some state in the RuleContext.
 * <p>Use the {@link #execute method} to create and retrieve the collection of new beans.</p>
 * @see Condition
 */
public class ConceptCollectionCondition extends ConceptConditionBase {

    /**
     * Indicates whether the first element of the given collection or array 
     * operand is allowed according to the type and/or the subconditions 
     * declared in this condition.
     * <p>An empty operand, or one that is neither a Collection nor an array, 
     * is not allowed.</p>
     * <p>Subconditions are ANDed, i.e., all of them must be true 
     * for the total to be true.</p>
     */
    protected boolean isAllowed(Object beanToCheck, Object bean,
            RuleContext request) throws TransformationException {
        // Only the first element is checked, so a mixed collection passes if its head matches. A
        // null beanToCheck is not allowed.
        if (beanToCheck instanceof Collection) {
            Collection collection = (Collection) beanToCheck;

            if (collection.size() <= 0) {
                return false;
            } else {
                return isAllowedBean((collection.iterator().next()), request);
            }
        } else if (beanToCheck != null && beanToCheck.getClass().isArray()) {
            // The cast fails with ClassCastException for primitive arrays such as int[].
            Object[] array = (Object[]) beanToCheck;

            if (array.length <= 0) {
                return false;
            } else {
                return isAllowedBean(array[0], request);
            }
        } else {
            return false;
        }
    }

    /**
     * Checks the operand; the subconditions are asked of its first element, not of the list.
     */
    public boolean isAllowed(Object bean, RuleContext request)
            throws TransformationException {
        return isAllowed(retrieveBeanOperand(bean, request), bean, request);
    }

    /**
     * Creates the list and stores it; the subconditions run on each element.
     */
    public Object execute(Object bean, RuleContext request)
            throws TransformationException {
        Object result = executeCreate(bean, request);
        storeResult(bean, request, result);
        return result;
    }

    /**
     * Creates a list whose size is the same as the given bean's Collection 
     * or array, and fills it with new objects of the declared type. Then, if 
     * subconditions exist, it executes them over each created element.
     */
    protected Object executeCreate(Object bean, RuleContext request)
            throws TransformationException {
        int listSize;

        if (bean instanceof Collection) {
            Collection collection = (Collection) bean;

            listSize = collection.size();
        } else if (bean.getClass().isArray()) {
            listSize = ((Object[]) bean).length;
        } else {
            throw new TransformationException("Bean should denote a Collection or an array.");
        }

        // Example: a source of 3 elements yields 3 fresh instances. Source elements are only
        // counted, never copied.
        List res = new ArrayList(listSize);

        for (int i = 0; i < listSize; i++) {
            Object created = createConcept(request);
            res.add(created);
            // The subconditions run here for each element, not on the whole list.
            if (conditions != null) {
                conditions.execute(created, request);
            }
        }
        return res;
    }
}
