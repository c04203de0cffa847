package obsano.mdaTransformation.model;

import java.lang.reflect.InvocationTargetException;
import java.util.Collection;

/** An interface that provides functions to set and get properties on objects from various Model implementations.
 *  @see obsano.mdaTransformation.model.jmi.JmiPropertyUtil
 */
public interface PropertyUtil {

	/** Sets the value of the specified property of the specified bean, no matter which
	 *  property reference format is used, with no type conversions.
	 *
	 *  <p>For more details see <code>PropertyUtilsBean</code>.</p>
	 *
	 *  @param bean Bean whose property is to be modified
	 *  @param name Possibly indexed and/or nested name of the property to be modified
	 *  @param value Value to which the property should be set
	 *
	 *  @exception IllegalAccessException if the caller does not have
	 *   access to the property accessor method
	 *  @exception IllegalArgumentException if <code>bean</code> or
	 *   <code>name</code> is null
	 *  @exception InvocationTargetException if the property accessor method
	 *   throws an exception
	 *  @exception NoSuchMethodException if an accessor method for this
	 *   propety cannot be found
	 *
	 *  @see PropertyUtilsBean#setProperty
	 */
	public void setProperty(final Object bean, final String name, final Object value) throws IllegalAccessException, InvocationTargetException, NoSuchMethodException;


	/** Return the value of the specified property of the specified bean, no matter which
	 *  property reference format is used, with no type conversions.
	 *
	 *  <p>For more details see <code>PropertyUtilsBean</code>.</p>
	 *
	 *  @param bean Bean whose property is to be extracted
	 *  @param name Possibly indexed and/or nested name of the property to be extracted
	 *
	 *  @exception IllegalAccessException if the caller does not have
	 *   access to the property accessor method
	 *  @exception IllegalArgumentException if <code>bean</code> or
	 *   <code>name</code> is null
	 *  @exception InvocationTargetException if the property accessor method
	 *   throws an exception
	 *  @exception NoSuchMethodException if an accessor method for this
	 *   propety cannot be found
	 *
	 *  @see PropertyUtilsBean#getProperty
	 */
	public Object getProperty(final Object bean, final String name) throws IllegalAccessException, InvocationTargetException, NoSuchMethodException;

	/** Extract the value of a property from the <code>bean</code> parameter.
	 *  The property may be buried behind an indexed and/or nested property. As
	 *  we recurse among the node, the validation of the object is done by
	 *  the <code>selector</code>. If the object is matching, and not at the end of
	 *  the traversing, the matching object is added to the collection.
	 *  If the object is at the end of the traversing, the object is not added to the
	 *  return collection.
	 *  In case of collection, the valid objects are put in the collection.
	 */
	public Collection selectProperty(final Object bean, final String name, final PropertySelector selector) throws IllegalAccessException, InvocationTargetException, NoSuchMethodException;

}// interface PropertyUtil
