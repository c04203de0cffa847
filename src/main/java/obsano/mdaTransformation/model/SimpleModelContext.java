/*
 * Implements ModelContext by forwarding every call to one of three collaborators held in public
 * fields. Property reads, writes and selections go to the PropertyUtil, model queries and
 * stereotype operations go to the ModelUtil, and translate goes to the ConceptNamesTranslator. The
 * class keeps no state of its own and checks nothing, so each collaborator must be set before any
 * call that uses it.
 */
package obsano.mdaTransformation.model;

import obsano.mdaTransformation.TransformationException;

import java.lang.reflect.InvocationTargetException;
import java.util.Collection;
import java.util.List;

/** A wrapper class for ModelContext. The methods just call
 *  the methods of other objects.
 */
public class SimpleModelContext implements ModelContext {

    /**
     * Target of setProperty, getProperty and selectProperty with bean arguments; it can be
     * assigned directly or through the setter.
     */
    public PropertyUtil property;

    public ModelUtil modelUtil;

    public ConceptNamesTranslator nameTranslator;

    public SimpleModelContext() {
    }

    /**
     * This no-argument overload returns the PropertyUtil collaborator itself; getProperty(bean,
     * name) is the overload that reads a model property.
     */
    public PropertyUtil getProperty() {
	return property;
    }

    /**
     * Takes one argument, so it does not clash with the three-argument setProperty that writes a
     * model property.
     */
    public void setProperty(PropertyUtil aProperty) {
	property = aProperty;
    }

    public ModelUtil getModelUtil() {
	return modelUtil;
    }

    public void setModelUtil(ModelUtil aUtil) {
	modelUtil = aUtil;
    }

    public ConceptNamesTranslator getNameTranslator() {
	return nameTranslator;
    }

    public void setNameTranslator(ConceptNamesTranslator aNameTranslator) {
	nameTranslator = aNameTranslator;
    }

    /**
     * Passes the bean, name and value to the collaborator unchanged, so its exceptions reach the
     * caller as they are.
     */
    public void setProperty(final Object bean, final String name, final Object value)
	throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
	property.setProperty(bean, name, value);
    }

    public Object getProperty(final Object bean, final String name)
	throws IllegalAccessException, InvocationTargetException, NoSuchMethodException
    {
	return property.getProperty(bean, name);
    }

    public Collection selectProperty(final Object bean, final String name, final PropertySelector selector)
	throws IllegalAccessException, InvocationTargetException, NoSuchMethodException
    {
	return property.selectProperty(bean, name, selector);
    }

    /**
     * This method and every other ModelUtil method below pass straight to modelUtil with the same
     * arguments and results.
     */
    public  boolean isOwnerOf(Object object) {
	return modelUtil.isOwnerOf(object);
    }

    public  boolean isInstanceOf(final Object object, final String instanceName) {
	return modelUtil.isInstanceOf(object, instanceName);
    }

    public  boolean isStereotyped(final Object object, final String stereotype) {
	return modelUtil.isStereotyped(object, stereotype);
    }

    public  boolean isModelOutermostPackage(Object object) {
	return modelUtil.isModelOutermostPackage(object);
    }

    public  List getStereotypes(Object object) {
	return modelUtil.getStereotypes(object);
    }

    public  void addStereotype(final Object object, final String stereotype)
	throws TransformationException
    {
	modelUtil.addStereotype(object, stereotype);
    }

    public  Object getStereotypeTaggedValue(final Object object, String stereotype, final String attributeName)
	throws TransformationException
    {
	return modelUtil.getStereotypeTaggedValue(object, stereotype, attributeName);
    }

    public  void setStereotypeTaggedValue(final Object object, String stereotype, final String attributeName, final Object value)
	throws TransformationException {
	modelUtil.setStereotypeTaggedValue(object, stereotype, attributeName, value);
    }

    public  Object createInstance(final String conceptName) throws InstantiationException {
	return modelUtil.createInstance(conceptName);
    }

    /**
     * Returns whatever the translator returns; with a SimpleConceptNamesTranslator that is the
     * name itself.
     */
    public  String translate(String name) {
	return nameTranslator.translate(name);
    }

}// class SimpleModelContext
