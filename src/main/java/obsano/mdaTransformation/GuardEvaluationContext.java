package obsano.mdaTransformation;

/**
 * The context in which a rule's guards are asked; it is reused from one evaluation to the next.
 */
public class GuardEvaluationContext extends CurrentRuleContext {

	public GuardEvaluationContext(Rule rule, Object ruleArgument, CurrentRuleContext parent) {
		super(rule, ruleArgument, parent);
	}

	/**
	 * Starts a new evaluation: new rule, argument and parent, no attributes.
	 */
	public void reset(Rule rule, Object ruleArgument, CurrentRuleContext parent) {
		this.rule = rule;
		this.ruleArgument = ruleArgument;
		this.parent = parent;
		// Cleared so that attributes of the previous evaluation never reach the next one.
		attributes.clear();
	}

	/**
	 * Goes into this evaluation's map only and is gone at the next reset.
	 */
	public void putEvaluationAttribute(String name, Object attribute) {
		putAttribute(name, attribute);
	}
}
