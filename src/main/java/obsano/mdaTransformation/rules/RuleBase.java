package obsano.mdaTransformation.rules;

import obsano.mdaTransformation.EngineContext;
import obsano.mdaTransformation.Rule;

/**
 * Rule with a name and an empty life cycle.
 */
public abstract class RuleBase implements Rule {

	protected String ruleName;

	/**
	 * Null until setRuleName is called; nothing here supplies a default.
	 */
	public String getRuleName() {
		return ruleName;
	}

	public void setRuleName(String ruleName) {
		this.ruleName = ruleName;
	}

	public void engineStart(EngineContext context) {
	}

	public void engineFinish() {
	}
}
