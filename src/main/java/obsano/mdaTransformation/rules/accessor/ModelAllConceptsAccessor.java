/*
 * A Property stub: getValue always yields null, setValue discards what it is given, and
 * getPropertyClass throws UnsupportedOperationException, so a caller that needs the property type
 * cannot use this accessor.
 */
package obsano.mdaTransformation.rules.accessor;

import obsano.mdaTransformation.RuleContext;
import obsano.mdaTransformation.TransformationException;
import obsano.mdaTransformation.rules.xml.Property;

public class ModelAllConceptsAccessor implements Property {
	
	/**
	 * Concept type.
	 */
	protected String conceptType;

	/**
	 * Model name.
	 */
	protected String model;
	
	public Object getValue(Object bean, RuleContext request) throws TransformationException {
		return null;
	}

	public void setValue(Object bean, RuleContext request, Object value) throws TransformationException {
	}

	/**
	 * Any caller asking for the property type gets an exception here, never a class.
	 */
	public Class getPropertyClass(Object bean, RuleContext request) throws TransformationException {
		throw new java.lang.UnsupportedOperationException("Method "
				+ "not yet implemented by subclass.");
	}


	
}
