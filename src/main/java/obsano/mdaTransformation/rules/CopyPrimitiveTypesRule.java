/*
 * Applies only to Strings and boxed primitives, never to null, and returns the object itself as
 * its result, so such values pass through a transformation unchanged.
 */
package obsano.mdaTransformation.rules;

import obsano.mdaTransformation.RuleContext;

public class CopyPrimitiveTypesRule extends RuleBase {
    public boolean isAllowed(Object bean, RuleContext request) {
        return (
                (bean instanceof String)
                || (bean instanceof Boolean)
                || (bean instanceof Integer)
                || (bean instanceof Long)
                || (bean instanceof Float)
                || (bean instanceof Double)
                || (bean instanceof Character)
                || (bean instanceof Byte)
                || (bean instanceof Short)
        );
    }

    public Object execute(Object bean, RuleContext request) {
        return bean;
    }
}
