/*
 * Action that names a rule and a rule set through plain string fields with getters and setters; it
 * holds no logic, so whatever reads it decides how the names are used.
 */
package obsano.mdaTransformation.rules.xml;

public class TransformAction extends Action {
	//**********************************************************************
	// Attributes
	//**********************************************************************

	protected String rule;
	protected String ruleSet;
	//**********************************************************************
	// Getters/Setters
	//**********************************************************************

	public String getRule() {
		return rule;
	}
	public void setRule(String aRule) {
		rule = aRule;
	}

	public String getRuleSet() {
		return ruleSet;
	}
	public void setRuleSet(String aRuleSet) {
		ruleSet = aRuleSet;
	}
}
