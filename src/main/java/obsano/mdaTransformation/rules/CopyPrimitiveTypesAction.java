/*
 * Restricts CopyBeanAction to Strings and boxed primitives, passing them on unchanged and failing
 * on anything else.
 */
package obsano.mdaTransformation.rules;

import obsano.mdaTransformation.RuleContext;
import obsano.mdaTransformation.TransformationException;

public class CopyPrimitiveTypesAction extends CopyBeanAction {
    public CopyPrimitiveTypesAction(String srcProperty, String dstProperty) {
        super(srcProperty, dstProperty);
    }

    public CopyPrimitiveTypesAction(String srcBean, String srcProperty, String dstBean, String dstProperty) {
        super(srcBean, srcProperty, dstBean, dstProperty);
    }

    protected Object transformBean(Object bean, RuleContext request) throws TransformationException {
        // A null value fails every instanceof test and so raises the exception. ignoreGetterError
        // does not cover this failure, since it applies only to reading the source. A defaultValue
        // is a String, so it always passes.
        if (
                (bean instanceof String)
                || (bean instanceof Boolean)
                || (bean instanceof Integer)
                || (bean instanceof Long)
                || (bean instanceof Float)
                || (bean instanceof Double)
                || (bean instanceof Character)
                || (bean instanceof Byte)
                || (bean instanceof Short)
        ) {
            return bean;
        }

        throw new TransformationException("Bean should denote a primitive type or a String.");
    }

}
