package obsano.mdaTransformation.rules.xml;

import obsano.mdaTransformation.NotFoundException;
import obsano.mdaTransformation.RuleContext;
import obsano.mdaTransformation.TransformationException;

/**
 * Convenience base for reading and writing properties from/to other beans.
 * <p>If a beanName is set, the bean is looked up at runtime under that name.
 * Otherwise, if it's empty (null), the bean passed in is used directly.</p>
 * @see Property
 * @see PropertyValues
 */
public abstract class BeanPropertyBase implements Property {
    //instance variable declaration
    protected String beanName;

    public String getBeanName() {
        return beanName;
    }

	/**
	 * Sets the name under which the bean is looked up at runtime.
	 */
    public void setBeanName(String aBeanName) {
        beanName = aBeanName;
    }

    /**
     * Sets the beanName, only if this isn't already set.
     * <p>A beanName can be set inside the XML rules with the attribute beanName, 
     * in which case this is not changed. If this is not set, the beanName is set
     * to the given default.</p>
     */
    public void setDefaultBeanName(String beanName) {
        // An explicit beanName, such as one from the XML attribute, always takes precedence over
        // the default, so the order in which the two are set makes no difference.
        if (this.beanName == null) {
            this.beanName = beanName;
        }
    }

    /**
     * Retrieves the bean from which to read or write the property value.
     * @param bean The bean to use if this.beanName is not set. 
     */
    public Object lookupBean(Object bean, RuleContext request)
        throws TransformationException {
        Object dstBean = bean;

        // A set beanName always wins over the passed bean, even when that bean is not null.
        if (beanName != null) {
            dstBean = request.getAttribute(beanName);
            // A name that is present but maps to null is treated the same as a missing one.
            if (dstBean == null) {
                throw new NotFoundException("No bean found under name '"
                        + beanName + "'.");
            }
        } else if (dstBean == null) {
            throw new NotFoundException("Bean is null and no beanName is specified.");
        }
        return dstBean;
    }

    public Class getPropertyClass(Object bean, RuleContext request)
        throws TransformationException {
        throw new UnsupportedOperationException("Method not yet implemented by subclass.");
    }
}
