/*
 * Implements PropertyUtil by calling the static methods of utils.PropertyUtils, without touching
 * the arguments.
 */
package obsano.mdaTransformation.model;

import obsano.mdaTransformation.utils.PropertyUtils;

import java.lang.reflect.InvocationTargetException;
import java.util.Collection;

/** A wrapper class for PropertyUtil that delegate property functionnalities
 *  to obsano.mdaTransformation.utils.PropertyUtils.
 */
public class SimplePropertyUtil implements PropertyUtil {

    public void setProperty(final Object bean, final String name, final Object value)
	throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
	PropertyUtils.setProperty(bean, name, value);
    }

    public Object getProperty(final Object bean, final String name)
	throws IllegalAccessException, InvocationTargetException, NoSuchMethodException
    {
	return PropertyUtils.getProperty(bean, name);
    }

    public Collection selectProperty(final Object bean, final String name, final PropertySelector selector)
	throws IllegalAccessException, InvocationTargetException, NoSuchMethodException
    {
	// utils.PropertyUtils expects its own selector type, so the model selector is wrapped. A
	// TransformationException thrown by the selector leaves this method as an unchecked
	// TransformationError.
	return PropertyUtils.selectProperty(bean, name, new PropertySelectorWrapper(selector));
    }

}// class SimplePropertyUtil
