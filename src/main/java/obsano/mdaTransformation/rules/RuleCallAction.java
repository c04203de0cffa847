package obsano.mdaTransformation.rules;

import obsano.mdaTransformation.ActionBase;
import obsano.mdaTransformation.MappingRuleEngine;
import obsano.mdaTransformation.RuleContext;
import obsano.mdaTransformation.TransformationException;

/**
 * Hands the bean back to the engine: to the named rule, or to the matching rules of the named
 * (or default) rule set.
 */
public class RuleCallAction extends ActionBase {

	/**
	 * With null, the guards of the rule set choose the rules instead of a name.
	 */
	protected String ruleName;
	/**
	 * Null selects the default rule set.
	 */
	protected String ruleSetName;

	/** When true, a Collection or array is transformed element by element. */
	protected boolean iterateOnCollection = true;

	public Object execute(Object bean, RuleContext request) throws TransformationException {
		// A named rule runs without its guards; without a name, only the rules that the guards
		// allow run.
		return request.engineContext.engine.transform(bean, request, ruleSetName, ruleName,
				iterateOnCollection ? MappingRuleEngine.AUTO_TRANSFORMATION : MappingRuleEngine.SINGLE_TRANSFORMATION);
	}

	public String getRuleName() {
		return ruleName;
	}

	public void setRuleName(String ruleName) {
		this.ruleName = ruleName;
	}

	public String getRuleSetName() {
		return ruleSetName;
	}

	public void setRuleSetName(String ruleSetName) {
		this.ruleSetName = ruleSetName;
	}

	public boolean getIterateOnCollection() {
		return iterateOnCollection;
	}

	/**
	 * False passes a Collection or array to the rules as one argument (SINGLE_TRANSFORMATION).
	 */
	public void setIterateOnCollection(boolean iterateOnCollection) {
		this.iterateOnCollection = iterateOnCollection;
	}
}
