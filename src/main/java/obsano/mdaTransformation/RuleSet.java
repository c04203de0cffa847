package obsano.mdaTransformation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Class that represent set of mdaTransformation rules.
 * 
 *
 */
public class RuleSet implements EngineLifeCycle {
	/**
	 * Name of the rule set, by which its rules can be looked up.
	 */
	protected String name;//ruleSetId

	/** Map for mapping rule names to rules. */
	protected Map ruleSetsMap = new HashMap();

	/** List of rules. */
	protected List ruleSetsList = new ArrayList();

	/** 
	 * Indicate if matching method return all matching rules or
	 * just the first one.
	 */
	protected boolean firstMatchingRuleOnly = true;

	/**
	 * @return Get ruleSet ID.
	 */
	public String getName() {
		return name;
	}

	/**
	 * Set ruleSet ID.
	 * @param aName ruleSet ID.
	 */
	public void setName(String aName) {
		name = aName;
	}

	/**
	 * Add rule to RuleSet
	 * @param rule
	 */
	public void addRule(Rule rule) {
		// Every rule is kept in order for matching; only named rules can be found by name, and a
		// later rule with the same name replaces the earlier one in the map.
		ruleSetsList.add(rule);
		if (rule.getRuleName() != null) {
			ruleSetsMap.put(rule.getRuleName(), rule);
		}
	}

	/**
	 * Add rule to RuleSet
	 * @param rule
	 * @param ruleName
	 */
	public void addRule(Rule rule, String ruleName) {
		ruleSetsList.add(rule);
		if (ruleName != null) {
			ruleSetsMap.put(ruleName, rule);
		}
	}

	/**
	 * Request for the rules that are allowed on @param object.
	 * Object maybe cannot be transformed with all rules in RuleSet
	 * because of specific rule's guard condition.  
	 * 
	 * @param object
	 * @param context
	 * @return
	 * @throws TransformationException
	 */
	public List matchingRules(Object object, RuleContext context) throws TransformationException {
		// Rules are tried in insertion order; with firstMatchingRuleOnly the list holds at most
		// one rule.
		List result = new ArrayList();

		Iterator iter = ruleSetsList.iterator();
		while (iter.hasNext()) {
			Rule rule = (Rule)iter.next();
			try {
				// The guard context is always popped in finally, even when the guard throws or the
				// loop breaks.
				context.createGuardEvaluationContext(rule, object);
				if (rule.isAllowed(object, context)) {
					result.add(rule);
					if (firstMatchingRuleOnly) {
						break;
					}
				}
			} finally {				
				context.destroyGuardEvaluationContext();
			}
		}
		return result;
	}
	
	/**
	 * Only the name is used; object and context are ignored.
	 */
	public Rule getRule(Object object, RuleContext context, String ruleName) {
		return (Rule)ruleSetsMap.get(ruleName);
	}

	public void engineStart(EngineContext context) {
		Iterator i = ruleSetsList.iterator();
		while (i.hasNext()) {
			Rule rule = (Rule)i.next();
			rule.engineStart(context);
		}
	}

	public void engineFinish() {
	    Iterator i = ruleSetsList.iterator();
	    while (i.hasNext()) {
	    	Rule rule = (Rule)i.next();
	    	rule.engineFinish();
	    }
	}

	public void setFirstMatchingRuleOnly(boolean firstMatchingRuleOnly) {
		this.firstMatchingRuleOnly = firstMatchingRuleOnly;
	}
	
	public boolean isFirstMatchingRuleOnly() {
		return firstMatchingRuleOnly;
	}
}
