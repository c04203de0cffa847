package obsano.mdaTransformation.rules.xml;

import obsano.mdaTransformation.RuleContext;
import obsano.mdaTransformation.TransformationException;
import obsano.mdaTransformation.rules.PropertyValues;
import obsano.mdaTransformation.rules.RuleUtils;

/**
 * Abstraction for a task that works on a bean and will possibly change it or 
 * other state. More than one source values may be taken from the source bean 
 * and his result may be placed on more that one place of the destinationBean.
 * <p>The wrapped action is executed on the source values, and its result is 
 * set on the destination properties.</p>
 * @see obsano.mdaTransformation.Action
 */
public class CompositeMultiParamXmlAction extends XmlAction {
    
    // instance variable declaration
    
	protected obsano.mdaTransformation.Action action;
    /**
     * The source and destination lists are built lazily. The name and bean setters all edit the
     * first element, creating it if it is absent.
     */
    protected PropertiesList srcProperties;
    protected PropertiesList dstProperties;
	protected boolean isDstPropertyRequired = true;
	protected boolean isSrcPropertyRequired = true;
    
    /**
     * Default constructor.
     */
    public CompositeMultiParamXmlAction() {
    }

    public CompositeMultiParamXmlAction(obsano.mdaTransformation.Action action) {
    	this.action = action;
    }

    /**
     * Calling setSrcPropertyName and then setSrcBeanName configures the same first BeanProperty,
     * whichever of the two is called first.
     */
    public void setSrcPropertyName(String propertyName) {
    	Property property;
        if (srcProperties == null) {
            srcProperties = new PropertiesList();
            property = new BeanProperty();
            srcProperties.add(property);
        } else {
        	if (srcProperties.size() == 0) {
	            property = new BeanProperty();
	            srcProperties.add(property);
        	} else {
	            // The cast to BeanProperty below fails if the first element was added through
	            // addSrcProperty as some other Property type.
	            property = srcProperties.get(0);
        	}
        }
        ((BeanProperty)property).setProperty(propertyName);
    }

    public void setSrcBeanName(String beanName) {
        Property property; 
		if (srcProperties == null) {
			srcProperties = new PropertiesList();
			property = new BeanProperty();
			srcProperties.add(property);
		} else {
			if (srcProperties.size() == 0) {
				property = new BeanProperty();
				srcProperties.add(property);
			} else {
				property = srcProperties.get(0);
			}
		}
		((BeanProperty) property).setBeanName(beanName);
    }

    public void setDstPropertyName(String propertyName) {
    	Property property;
        if (dstProperties == null) {
			dstProperties = new PropertiesList();
			// Unlike addDstProperty, a property created here gets no default bean name of
			// RuleUtils.DST_BEAN_NAME, so it writes to the passed bean unless setDstBeanName is
			// called.
			property = new BeanProperty();
			dstProperties.add(property);
		} else {
			if (dstProperties.size() == 0) {
				property = new BeanProperty();
				dstProperties.add(property);
			} else {
				property = dstProperties.get(0);
			}
		}
        ((BeanProperty)property).setProperty(propertyName);
    }

    public void setDstBeanName(String beanName) {
        Property property; 
		if (dstProperties == null) {
			dstProperties = new PropertiesList();
			property = new BeanProperty();
			dstProperties.add(property);
		} else {
			if (dstProperties.size() == 0) {
				property = new BeanProperty();
				dstProperties.add(property);
			} else {
				property = dstProperties.get(0);
			}
		}
		((BeanProperty) property).setBeanName(beanName);
    }

    /**
     * Adds the given property to the list of properties.
     */
	public void addSrcProperty(Property srcProperty) {
		if (srcProperties == null) {
			srcProperties = new PropertiesList();
		}
		srcProperties.add(srcProperty);
	}
    
    /**
     * Adds the given property to the list of properties.
     * <p>If the property is a BeanPropertyBase, its default bean name is set 
     * to {@link RuleUtils#DST_BEAN_NAME}.</p>
     */
    public void addDstProperty(Property dstProperty) {
        if (dstProperties == null) {
            dstProperties = new PropertiesList();
        }
        // Only the default is set, so an explicit beanName already on the property is kept.
        if (dstProperty instanceof BeanPropertyBase) {
            ((BeanPropertyBase)dstProperty).
                                    setDefaultBeanName(RuleUtils.DST_BEAN_NAME);
        }
        dstProperties.add(dstProperty);
    }

    /**
     * Not supported for multiple destination properties.
     */
    public Property getDstProperty() {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    protected PropertiesList getSrcProperties() {
		if (srcProperties == null) {
			srcProperties = new PropertiesList();
		}
		return srcProperties;
	}
    
	protected PropertiesList getDstProperties() {
		if (dstProperties == null) {
			dstProperties = new PropertiesList();
		}
		return dstProperties;
	}
    /**
     * Not supported for multiple source properties.
     */
    public Property getSrcProperty() {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    public Object execute(Object bean, RuleContext request) 
    		throws TransformationException {
    	
        // The debug message gives the size of a list that was never created as 0.
        if (engineLog.isDebugEnabled()) {
            engineLog.debug("action '" + getMemberName() + "'.execute(" +
            		"bean=" + bean +  
					", srcPropsSize=" + (srcProperties == null ? 0 : srcProperties.size()) + 
            		", dstPropsSize=" + (dstProperties == null ? 0 : dstProperties.size()) + ")");
        }
        
        Object srcValue = null;
        try {
        	srcValue = getSrcValue(bean, request);
        } catch (TransformationException ex) {
        	// An optional action turns a failed source read into a silent no-op returning null;
        	// execution errors that happen later are not masked this way.
        	if (isOptional()) {
        		return null;
        	} else {
        		throw ex;
        	}
        }

        // execute the action on the given bean
        if (engineLog.isDebugEnabled()) {
        	if (srcValue instanceof PropertyValues) {
         		engineLog.debug("action '" + getMemberName() + "'.executeAction([multiargs]" +
				srcValue + ")");
         	} else {
	            engineLog.debug("action '" + getMemberName() + "'.executeAction(" +
						srcValue +
						")");
         	}
        }
        Object res = executeAction(srcValue, request);
        if (engineLog.isDebugEnabled()) {
        	if (srcValue instanceof PropertyValues) {
        		engineLog.debug("action '" + getMemberName() + "'.setResult([multiargs]" +
						res + ")");
        	} else {
	            engineLog.debug("action '" + getMemberName() + "'.setResult(" +
						res + ")");
        	}
        }
		// The returned value is the action result once written, or the original bean when no
		// destination is configured and none is required.
		res = setDstValue(bean, request, res);
        return res;
    }

    protected Object getSrcValue(Object bean, RuleContext request) 
    		throws TransformationException {
    	// An empty but non-null list does not count as missing; it is passed on to getValues as it
    	// is.
    	if (srcProperties == null) {
    		if (isSrcPropertyRequired) {
    			throw new TransformationException("src property is required");
    		} else {
    			return bean;
    		}
    	} else {
        	return srcProperties.getValues(bean, request);
    	}
        
    }
    
    protected Object setDstValue(Object bean, RuleContext request, Object value) 
    		throws TransformationException {
    	
        if (dstProperties == null) {
            if (isDstPropertyRequired) {
    			throw new TransformationException("dst property is required");
    		} else {
    			return bean;
    		}
        }
        
        // set all resulting values' possible properties in the bean
        try {
        	dstProperties.setValues(bean, request, value);
        } catch (NullPointerException ex) {
            throw new TransformationException(ex);
        }
        return value;		
	}
    
    protected Object executeAction(Object bean, RuleContext request)
    		throws TransformationException {

    	Object res = action.execute(bean, request);
		return res;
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
