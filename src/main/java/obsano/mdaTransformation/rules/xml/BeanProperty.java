package obsano.mdaTransformation.rules.xml;

import obsano.mdaTransformation.RuleContext;
import obsano.mdaTransformation.TransformationException;
import obsano.mdaTransformation.model.ModelContext;

/**
 * A property whose value is that of another bean's property.
 * Like a regular Property, this class can get and set the value of a Bean's 
 * property, or get the property's class, but in addition, it has a beanName, 
 * so it can get or set properties from or to any registered bean.
 * @see Property
 * @see PropertyValues
 */
public class BeanProperty extends BeanPropertyBase implements Property {
    //instance variable declaration
    protected String property; //name of the property

    public String getProperty() {
        return property;
    }

    public void setProperty(String aProperty) {
        property = aProperty;
    }

    /**
     * Retrieves the value of a source bean's property, or the source bean 
     * itself if no property name is set.
     * @param bean the source bean to read the property from, used when no 
     * beanName is set.
     * @param request the context holding the bean registered under beanName.
     * @see Property#getValue
     */
    public Object getValue(Object bean, RuleContext request)
        throws TransformationException {
        // The source bean is looked up first, which means a missing beanName entry raises
        // NotFoundException even when no property is set.
        Object srcBean = lookupBean(bean, request);

        if (property != null) {
            try {
                // The property is read through the model of the source bean, and the value read is
                // then tied to that same model so that later steps can find a model for it.
                ModelContext model = request.engineContext.getModel(srcBean);
                srcBean = model.getProperty(srcBean, property);

                request.engineContext.associateModel(srcBean, model);
            } catch (NullPointerException ex) {
                // A NullPointerException here usually means that no model is associated with
                // srcBean, so the message includes both the bean and its model lookup.
                throw new TransformationException("Can't get property '"
                                                  + property + "', srcBean='"
                                                  + srcBean + "', model='"
                                                  + request.engineContext.getModel(srcBean) + "'.",
                                                  ex);
            } catch (Exception ex) {
                throw new TransformationException("Can't get property '"
                                                  + property + "'.", ex);
            }
        }

        return srcBean;
    }

    /**
     * Sets the destinationBean's property to the given value, or registers 
     * the value under beanName if no property name is set.
     */
    public void setValue(Object bean, RuleContext request, Object value)
        throws TransformationException {
        // With no property name, the value is not written into a bean but stored in the context
        // under beanName; if beanName is also null, the key is null.
        if (property != null) {
            Object dstBean = lookupBean(bean, request);

            try {
                request.engineContext.getModel(dstBean).setProperty(dstBean,
                                                                    property,
                                                                    value);
            } catch (Exception ex) {
                throw new TransformationException("Can't set property '"
                                                  + dstBean + "'." + "'"
                                                  + property + "'=" + "'"
                                                  + value + "'.", ex);
            }
        } else {
            // The bean argument is ignored on this path.
            request.putAttribute(beanName, value);
        }
    }

    public Class getPropertyClass(Object bean, RuleContext request)
        throws TransformationException {
        throw new UnsupportedOperationException("Not yet implemented");
    }
}
