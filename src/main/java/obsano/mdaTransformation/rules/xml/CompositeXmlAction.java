package obsano.mdaTransformation.rules.xml;

import obsano.mdaTransformation.RuleContext;
import obsano.mdaTransformation.TransformationException;
import obsano.mdaTransformation.rules.RuleUtils;

/**
 * Abstraction for a task that works on a bean and will possibly change it or 
 * other state.
 * <p>The wrapped action is executed on the source value, and its result is 
 * set on the destination property.</p>
 * @see obsano.mdaTransformation.Action
 */
public class CompositeXmlAction extends XmlAction {
    
    // instance variable declaration
    
	protected obsano.mdaTransformation.Action action;
    protected Property srcProperty;
    protected Property dstProperty;
	protected boolean isDstPropertyRequired = true;
	protected boolean isSrcPropertyRequired = true;

    /**
     * Default constructor.
     */
    public CompositeXmlAction() {
    }

    public CompositeXmlAction(obsano.mdaTransformation.Action action) {
    	this.action = action;
    }

    public void setSrcPropertyName(String propertyName) {
        if (srcProperty == null) {
            srcProperty = new BeanProperty();
        }
        ((BeanProperty)srcProperty).setProperty(propertyName);
    }

    public void setSrcBeanName(String beanName) {
        if (srcProperty == null) {
            srcProperty = new BeanProperty();
        }
        ((BeanProperty)srcProperty).setBeanName(beanName);
    }

    public void setDstPropertyName(String propertyName) {
        if (dstProperty == null) {
            // This local variable shadows the field, so the default bean name is set before the
            // new property is published.
            BeanProperty dstProperty = new BeanProperty();
            dstProperty.setDefaultBeanName(RuleUtils.DST_BEAN_NAME);
            this.dstProperty = dstProperty;
        }
        ((BeanProperty)dstProperty).setProperty(propertyName);
    }

    public void setDstBeanName(String beanName) {
        if (dstProperty == null) {
            // Unlike setDstPropertyName, this path creates the property without the DST_BEAN_NAME
            // default; the explicit name makes that irrelevant.
            dstProperty = new BeanProperty();
        }
        ((BeanProperty)dstProperty).setBeanName(beanName);
    }

    /**
     * Sets the source property; only one is allowed.
     */
	public void addSrcProperty(Property srcProperty) {
        // Mixing this with setSrcPropertyName or setSrcBeanName also triggers the error, because
        // those setters populate the same field.
        if (this.srcProperty != null) {
            throw new IllegalArgumentException("Only one parameter is allowed.");
        }
        this.srcProperty = srcProperty;
    }
    
    /**
     * Sets the destination property; only one is allowed.
     * <p>If the property is a BeanPropertyBase, its default bean name is set 
     * to {@link RuleUtils#DST_BEAN_NAME}.</p>
     */
    public void addDstProperty(Property dstProperty) {
        if (this.dstProperty != null) {
            throw new IllegalArgumentException("Only one parameter is allowed.");
        }
        if (dstProperty instanceof BeanPropertyBase) {
            ((BeanPropertyBase)dstProperty).
                                    setDefaultBeanName(RuleUtils.DST_BEAN_NAME);
        }
        this.dstProperty = dstProperty;
    }

    /**
     * The property on which the action's result is set.
     * @see #setDstValue
     */
    public Property getDstProperty() {
        return dstProperty;
    }

    /**
     * The property from which the action's input is read.
     * @see #getSrcValue
     */
    public Property getSrcProperty() {
        return srcProperty;
    }

    public Object execute(Object bean, RuleContext request) 
    		throws TransformationException {

        Object srcValue = null;
        try {
        	srcValue = getSrcValue(bean, request);
        } catch (TransformationException ex) {
        	// Only failures while reading the source are suppressed for optional actions; errors
        	// from the action or the destination write still propagate.
        	if (isOptional()) {
        		return null;
        	} else {
        		throw ex;
        	}
        }

        // execute the action on the given bean
        Object res = action.execute(srcValue, request);
		res = setDstValue(bean, request, res);
        return res;
    }

    protected Object getSrcValue(Object bean, RuleContext request) 
    		throws TransformationException {
    	if (srcProperty == null) {
    		if (isSrcPropertyRequired) {
    			throw new TransformationException("src property is required");
    		} else {
    			return bean;
    		}
    	} else {
        	return srcProperty.getValue(bean, request);
    	}
        
    }
    
    protected Object setDstValue(Object bean, RuleContext request, Object value) 
    		throws TransformationException {
    	
        if (dstProperty == null) {
            if (isDstPropertyRequired) {
    			throw new TransformationException("dst property is required");
    		} else {
    			return bean;
    		}
        }
        
        // set the resulting value in the bean
        dstProperty.setValue(bean, request, value);
        return value;		
	}

	public void setDstPropertyRequired(boolean isDstPropertyRequired) {
		this.isDstPropertyRequired = isDstPropertyRequired;
	}

	public void setSrcPropertyRequired(boolean isSrcPropertyRequired) {
		this.isSrcPropertyRequired = isSrcPropertyRequired;
	}

	public boolean isSrcPropertyRequired() {
		return isSrcPropertyRequired;
	}

	public boolean isDstPropertyRequired() {
		return isDstPropertyRequired;
	}
}
