package obsano.mdaTransformation.rules.xml;

import obsano.mdaTransformation.EngineContext;
import obsano.mdaTransformation.RuleContext;
import obsano.mdaTransformation.TransformationException;

/**
 * A guard that allows only beans which are instances of the declared concept type.
 */
public class ConceptTypeGuard implements obsano.mdaTransformation.Guard {

	// instance variable declaration
	
	protected String conceptType; //type the bean must be an instance of

	protected String model; //name of the model used

	protected ConditionList conditions;

	public String getType() {
		return conceptType;
	}

	public void setType(String aType) {
		conceptType = aType;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String aModel) {
		model = aModel;
	}

	/**
	 * Indicates whether the bean is an instance of the concept type, checked 
	 * in the named model, or in the bean's own model if no model is named.
	 */
	public boolean isAllowed(Object bean, RuleContext request)
		throws TransformationException {
		// With no model named, the bean's associated model is used, which requires that the bean
		// was associated earlier, for example through associateModel.
		if (getModel() == null) {
			return request.engineContext.getModel(bean).isInstanceOf(bean, conceptType);
		} else {
			return request.engineContext.getModel(getModel()).isInstanceOf(bean, conceptType);
		}

	}

	/**
	 * Indicates whether the operand is an instance of the concept type in the 
	 * named model.
	 */
	protected boolean isAllowedBean(Object beanToCheck, RuleContext request)
		throws TransformationException {
		// Unlike isAllowed, this method always uses the named model, even when it is null.
		return request.engineContext.getModel(getModel()).isInstanceOf(beanToCheck, conceptType);
	}

	public void engineStart(EngineContext context) {
	}

	public void engineFinish() {
	}
}
