/*
 * A Property stub with a settable model name: reads always give null, writes are dropped, and
 * asking for the property class throws UnsupportedOperationException.
 */
package obsano.mdaTransformation.rules.accessor;

import obsano.mdaTransformation.RuleContext;
import obsano.mdaTransformation.TransformationException;
import obsano.mdaTransformation.rules.xml.Property;

public class ModelAllRootsAccessor implements Property {

	protected String model;

	public String getModel() {
		return model;
	}

	/**
	 * Stores the given name as is, null included, with no check.
	 */
	public void setModel(String aModel) {
		model = aModel;
	}
	
	public Object getValue(Object bean, RuleContext request) throws TransformationException {
		return null;
	}

	public void setValue(Object bean, RuleContext request, Object value) throws TransformationException {
	}

	public Class getPropertyClass(Object bean, RuleContext request) throws TransformationException {
		throw new java.lang.UnsupportedOperationException("Method "
				+ "not yet implemented by subclass.");
	}

	
}
