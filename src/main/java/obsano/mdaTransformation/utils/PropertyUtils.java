package obsano.mdaTransformation.utils;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class extends the functionality of PropertyUtils from commons-beanutils.
 * we can get nested properties of bean but we cannot get multiple properties which can be select by a propery selector.
 *
 */
public class PropertyUtils extends org.apache.commons.beanutils.PropertyUtils{
	/** Log instance */
    protected static Log log = LogFactory.getLog(PropertyUtils.class);
    
    /** key in property expression for multiple properties */
    public static final String MULTIPLE_KEY = "*";
    
	/**
	 * Check whether given property name is denoted for multiple value or not.
	 * 
	 * @param propertyName Property name; have to be a vaild property name (not null).
	 * @return true if and only if given name denotes a property with multiple values.
	 */
	public static boolean isPropertyMultiple(String propertyName) {
		// Any '*' anywhere in the name counts, not only a "[*]" index.
		return (propertyName.indexOf(MULTIPLE_KEY) >= 0);
	}
	

	/**
	 * Gets multiple values of all elements of given property collection in bean.
	 * 
	 * 
	 * @param bean Bean which contains the property collection; must not be null.
	 * @param name Name of the multiple valued property; must not be null.
	 * @return a collection containing the multiple values of the specified property.
	 * @exception IllegalAccessException if the caller does not have access to the property accessor method
	 * @exception InvocationTargetException if the property accessor method throws an exception
	 * @exception NoSuchMethodException if a nested reference to a property returns null
	 */
	public static List getCollectionProperty(Object bean, String name) throws
		IllegalAccessException, InvocationTargetException, NoSuchMethodException {

		// Both checks run before any parsing, so a null argument gives IllegalArgumentException
		// rather than a NullPointerException from indexOf.
		if (bean == null) {
			throw new IllegalArgumentException("No bean specified");
		}
		if (name == null) {
			throw new IllegalArgumentException("No name specified");
		}
		
		// Calculate the property name
		int multipleIndex = name.indexOf(MULTIPLE_KEY);
		if (multipleIndex < 0) {
		    throw new IllegalArgumentException(
		           "No multivalue property specified (by use of [" + MULTIPLE_KEY + "]) in '"
		               + name + "'.");
		}
		// Only the first '*' is parsed here. The name before its '[' is the collection path, e.g.
		// "items[*].name": '*' at 6, '[' at 5, so startName is "items". A '*' with no '[' before
		// it gives -1, and substring then throws StringIndexOutOfBoundsException.
		int lastDelim = name.substring(0, multipleIndex).lastIndexOf('[');
		String startName = name.substring(0, lastDelim);
		
		// The ']' is searched from the '*' on, so "items[*" fails here even if a ']' appears
		// earlier.
		int closeDelimIndex = name.indexOf(']', multipleIndex);
		if (closeDelimIndex < 0) {
		    throw new IllegalArgumentException("Missing closing ']' in '" + name + "'");
		}
		
		// For "items[*].name" the ']' is at 7 and the '.' at 8, giving lastName "name". With no
		// '.' after ']', lastName stays null and each element is returned itself.
		int nextNameIndex = name.indexOf('.', closeDelimIndex);
		String lastName = null;
		if (nextNameIndex >= 0) {
		    lastName = name.substring(nextNameIndex + 1);
		}

		// Retrieve the property getter Collection or array
		bean = getProperty(bean, startName);
		List result = new ArrayList();
		// A null value from the getter is neither a Collection nor handled at the array test,
		// which throws NullPointerException on getClass().
		if (bean instanceof Collection) {
		    Collection collection = (Collection) bean;
		    for (Iterator iter = collection.iterator(); iter.hasNext();) {
		        Object curBean = iter.next();
		        // lastName may hold another '*'. getProperty then recurses into
		        // getCollectionProperty, and the result becomes a list of lists.
		        result.add(getLastNamePropertyValue(curBean, lastName));
		    }
		    return result;
		} else if (bean.getClass().isArray()) {
		    // Only object arrays can be cast here; a primitive array throws ClassCastException.
		    Object[] array = (Object[]) bean;
		    for (int i = 0; i < array.length; i++) {
		        Object curBean = array[i];
		        result.add(getLastNamePropertyValue(curBean, lastName));
		    }
		    return result;
		} else {
		    throw new IllegalArgumentException("Name '" + startName + "' doesn't denote a multivalue property.");
		}
	}



	/**
	 * Helper method for getCollectionProperty(...)
	 * @param bean Bean which contains the property.
	 * @param name Name of the property or null (if there is only one multiple map inside a property path).
	 * @return Value of the given property.
	 */
	private static Object getLastNamePropertyValue(Object bean,
	                                                      String name) throws IllegalAccessException,
	                                                                          InvocationTargetException,
	                                                                          NoSuchMethodException {
	    // A null name means the path ended at the "[*]" itself, so the element is the value.
	    if (name == null) {
	        return bean;
	    }
	    try {
	        return getProperty(bean, name);
	    } catch (IllegalArgumentException ex) {
	        // Only a null link inside the path is turned into null. The result keeps one entry per
	        // element, in element order; every other failure propagates.
	        if (ex.getMessage().startsWith("Null property value")) {
	            if (log.isErrorEnabled()) {
	                log.error("Can't get value for '" + name + "'. " + ex.getMessage() + " Return null instead.");
	            }
	            return null;
	        } else {
	            throw ex;
	        }
	    }
	}
	
	
	/**
	 * Gets simple property value or multiple values of property collection in bean.
	 * 
	 * 
	 * @param bean Bean which contains the property/0 collection; must not be null.
	 * @param name Name of the property or multiple valued property; must not be null.
	 * @return a value or collection containing the values of the specified property.
	 * @exception IllegalAccessException if the caller does not have access to the property accessor method
	 * @exception InvocationTargetException if the property accessor method throws an exception
	 * @exception NoSuchMethodException if a nested reference to a property returns null
	 */
	public static Object getProperty(Object bean,
	                                                         String name) throws IllegalAccessException,
	                                                                             InvocationTargetException,
	                                                                             NoSuchMethodException {
	    // Names with a '*' go to the collection path; all others go to the plain nested lookup.
	    if (isPropertyMultiple(name)) {
	        return getCollectionProperty(bean, name);
	    } else {
		    return org.apache.commons.beanutils.PropertyUtils.getNestedProperty(bean, name);
	    }
	}

	/**
	 * Gets (simple or multiple valued) property (not collection) value(s) of specified property matching
	 * given condition.
	 * 
	 * 
	 * @param bean Bean which contains the property/0 collection; must not be null.
	 * @param name Name of the property or multiple valued property; must not be null.
	 * @param selector condition which is used to test whether given property has to be selected or not; must not be null.
	 * @return a value or collection containing the values of the specified property.
	 * @exception IllegalAccessException if the caller does not have access to the property accessor method
	 * @exception InvocationTargetException if the property accessor method throws an exception
	 * @exception NoSuchMethodException if a nested reference to a property returns null
	 */
	public static Collection selectProperty(Object bean,
	                                        String name,
	                                        PropertySelector selector) throws IllegalAccessException,
	                                                                          InvocationTargetException,
	                                                                          NoSuchMethodException {

	    // The multi-valued branch returns the matching elements. The nested branch returns an
	    // empty or one-element collection.
	    if (isPropertyMultiple(name)) {
		    return selectCollectionProperty(bean, name, selector);
	    } else {
	        return selectNestedProperty(bean, name, selector);
		}
	}
	
	/**
	 * Sets the value of the designated property in the specified bean.
	 *
	 * <p>For more details see <code>PropertyUtilsBean</code>.</p>
	 *
	 * @param bean Bean on which setting is to be performed
	 * @param name Property name (can be nested/indexed/mapped/combo)
	 * @param value Value to be set
	 *
	 * @exception IllegalAccessException if the caller does not have
	 *  access to the property accessor method
	 * @exception InvocationTargetException if the property accessor method
	 *  throws an exception
	 * @exception NoSuchMethodException if an accessor method for this
	 *  propety cannot be found
	 */
	public static void setProperty(Object bean, String name, Object value)
	        throws IllegalAccessException, InvocationTargetException,
	               NoSuchMethodException {
	    // A '*' name appends to the target collection instead of replacing it.
	    if (isPropertyMultiple(name)) {
	        setCollectionProperty(bean, name, value);
	    } else {
		    org.apache.commons.beanutils.PropertyUtils.setNestedProperty(bean, name, value);
		}
	}
	


	/**
	 * Sets (multiple valued) value of this collection property specified by a property path
	 * item (i.e. one place between two '.').
	 * 
	 * 
	 * @param bean Bean which contains the property collection; must not be null.
	 * @param name Name of the multiple valued property; must not be null.
	 * @param value value or collection containing the values of the specified property.
	 * @exception IllegalAccessException if the caller does not have access to the property accessor method
	 * @exception InvocationTargetException if the property accessor method throws an exception
	 * @exception NoSuchMethodException if a nested reference to a property returns null
	 */
	public static void setCollectionProperty(Object bean,
	                                              String name,
	                                              Object value) throws IllegalAccessException,
	                                                                          InvocationTargetException,
	                                                                          NoSuchMethodException {

		if (bean == null) {
			throw new IllegalArgumentException("No bean specified");
		}
		if (name == null) {
			throw new IllegalArgumentException("No name specified");
		}
		
		// find the collection element name
		int multipleIndex = name.indexOf(MULTIPLE_KEY);
		if (multipleIndex < 0) {
		    throw new IllegalArgumentException(
		           "No multivalue property specified (by use of [" + MULTIPLE_KEY + " in '"
		               + name + "'.");
		}
		// This is the same parsing as in getCollectionProperty, so a '*' with no preceding '['
		// fails the same way.
		int lastDelim = name.substring(0, multipleIndex).lastIndexOf('[');
		String startName = name.substring(0, lastDelim);
		
		int closeDelimIndex = name.indexOf(']', multipleIndex);
		if (closeDelimIndex < 0) {
		    throw new IllegalArgumentException("Missing closing ']' in '" + name + "'");
		}
		
		// a property path after the multiple element is not supported
		int nextNameIndex = name.indexOf('.', closeDelimIndex);
		// Only a trailing "[*]" can be set. A path after it, e.g. "items[*].name", is rejected
		// before anything is changed.
		if (nextNameIndex >= 0) {
		    throw new UnsupportedOperationException("Multiple multivalue not supported yet.");
		}


		List list;
		// The value is normalised to a List. An array is wrapped as a view over that array, a List
		// is used as-is, another Collection is copied, and any other object becomes a one-element
		// list.
		if (value.getClass().isArray()) {
		    list = Arrays.asList((Object[])value);
		} else if (value instanceof List) {
		    list = (List) value;
		} else if (value instanceof Collection) {
		    list = new ArrayList((Collection)value);
		} else {
		    list = new ArrayList(1);
		    list.add(value);
		}


		// The declared type decides the branch, because the current value may be null or of a
		// narrower type.
		Class type = org.apache.commons.beanutils.PropertyUtils.getPropertyType(
		                                       bean, startName);
		
		// No readable or writable property of that name gives a null type. Here it is reported as
		// NoSuchMethodException.
		if (type == null) {
		    throw new NoSuchMethodException("Name '" + startName + "' not found in '"
		                  + bean.getClass().getName() + ".");
		}
		
		if (Collection.class.isAssignableFrom(type)) {
		    // Elements are added to the collection the getter returns. The getter must therefore
		    // hand out the live, modifiable collection, or nothing changes on the bean. Existing
		    // elements are kept and duplicates are not filtered.
		    Collection targetCollection = (Collection)getProperty(bean, startName);
		    for (Iterator iter = list.iterator(); iter.hasNext();) {
                Object curBean = iter.next();
		        targetCollection.add(curBean);
		    }
		} else if (type.isArray()) {
		    throw new UnsupportedOperationException("array property not supported yet (you should implement the method ;-)).");
		} else {
		    throw new IllegalArgumentException("Name '" + startName + "' doesn't denote a multivalue property.");
		}
	}
	
	/**
	 * Selects given (multiple valued) property collection values in bean by use of 
	 * selector to test values.
	 * 
	 * 
	 * @param bean Bean which contains the property collection; must not be null.
	 * @param name Name of the multiple valued property; must not be null.
	 * @param selector condition which is used to test whether given property has to be selected or not; must not be null.
	 * @return a collection containing the selected values of the specified property.
	 * @exception IllegalAccessException if the caller does not have access to the property accessor method
	 * @exception InvocationTargetException if the property accessor method throws an exception
	 * @exception NoSuchMethodException if a nested reference to a property returns null
	 */
	public static Collection selectCollectionProperty(Object bean,
	                                                                 String name,
	                                                                 PropertySelector selector)
	        throws IllegalAccessException, InvocationTargetException,
	               NoSuchMethodException {

	    Collection properties = getCollectionProperty(bean, name);

	    // The selected values keep the order produced by getCollectionProperty. A null value is
	    // still passed to the selector.
	    Collection result = new ArrayList(properties.size());
		for (Iterator iter = properties.iterator(); iter.hasNext();) {
			Object cur = iter.next();
			if (selector.isMatching(cur)) {
				result.add(cur);
			}
		}

		return result;
	}
	
	
	/**
	 * Selects given nested property value in bean by use of 
	 * selector to test value.
	 * 
	 * 
	 * @param bean Bean which contains the property; must not be null.
	 * @param name Name of the (not multiple valued) property; must not be null.
	 * @param selector condition which is used to test whether given property has to be selected or not; must not be null.
	 * @return a collection containing the selected values of the specified property.
	 * @exception IllegalAccessException if the caller does not have access to the property accessor method
	 * @exception InvocationTargetException if the property accessor method throws an exception
	 * @exception NoSuchMethodException if a nested reference to a property returns null
	 */
	public static Collection selectNestedProperty(Object bean,
	                                                                 String name,
	                                                                 PropertySelector selector)
	        throws IllegalAccessException, InvocationTargetException,
	               NoSuchMethodException {
	    // The result is always a collection, even for one value, so callers of selectProperty
	    // handle both paths alike. A null property value is still offered to the selector.
	    List res = new ArrayList(1);
	    Object property = org.apache.commons.beanutils.PropertyUtils.getNestedProperty(bean, name);
	    if (selector.isMatching(property)) {
	        res.add(property);
	    }
	    return res;
	}


}
