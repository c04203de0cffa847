package obsano.mdaTransformation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Class that represent the list of set of mdaTransformation rules.
 * 
 *
 */
public class RuleSets implements EngineLifeCycle {
    protected Map ruleSetsMap = new HashMap();
    protected List ruleSetsList = new ArrayList();
    protected RuleSet defaultRuleSet;
 
    /**
     * Add RuleSet to Ruleset list.
	 * 
     * @param ruleSet Rule set.
     * @param name Rule set name.
     */
    public void addRuleSet(RuleSet ruleSet, String name, boolean isDefault) {
    	// Overwrites any name the rule set already had before it is registered.
    	ruleSet.setName(name);
    	addRuleSet(ruleSet, isDefault);
    }
 
    /**
     * Add RuleSet to Ruleset list.
     * @param ruleSet Rule set.
     */
    public void addRuleSet(RuleSet ruleSet, boolean isDefault) {
    	// A duplicate name replaces the earlier set in the map, but both stay in the list and both
    	// receive lifecycle calls.
    	ruleSetsMap.put(ruleSet.getName(), ruleSet);
    	ruleSetsList.add(ruleSet);

        if (isDefault) {
        	checkAndSetDefaultRuleSet(ruleSet);
       }
    }
    
    /**
     * Get RuleSet from RuleSets by RuleSet name.
     * 
     * @param name RuleSet name.
     * @return RuleSet on specified name from RuleSets.
     */
   public RuleSet getRuleSet(String name) {
       return (RuleSet)ruleSetsMap.get(name);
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
    	// Without a default rule set nothing matches and an immutable empty list is returned.
    	if (defaultRuleSet == null) {
            return Collections.EMPTY_LIST;
        }

        return defaultRuleSet.matchingRules(object, context);
    }
    
    /**
	 * Request for the rules of the RuleSet named @param rulesetName
	 * that are allowed on @param object.
	 * Object maybe cannot be transformed with all rules in RuleSet
	 * because of specific rule's guard condition.  
     * 
     * @param object
     * @param context
     * @param rulesetName
     * @return
     * @throws TransformationException
     */
    public List matchingRules(Object object, RuleContext context, String rulesetName) throws TransformationException {
        // A null or empty name means the default rule set.
        if((rulesetName == null) || (rulesetName.length() == 0))
			return matchingRules(object, context);
        
        RuleSet ruleSet = (RuleSet)ruleSetsMap.get(rulesetName);

		// An unknown rule set name yields a NullPointerException here.
		return ruleSet.matchingRules(object, context);
    }
    
    /**
     * Get rule on objects.
     * 
     * @param object Object on which rule is applied.
     * @param context Rule context.
     * @param rulesetName RuleSet name in which rule is defined. 
     * @param ruleName Rule name which is to be applied.
     * @return Rule.
     */
    public Rule getRule(Object object, RuleContext context, String rulesetName, String ruleName) { 

    	if((rulesetName == null) || (rulesetName.length() == 0)) {
    		return getRule(object, context, ruleName);
    	}
    	
        RuleSet ruleSet = (RuleSet)ruleSetsMap.get(rulesetName);

        // An unknown rule set name yields a NullPointerException here.
        return ruleSet.getRule(object, context, ruleName);
    }
    
    
    /**
     * Get rule on object.
     * 
     * @param object Object on which rule is applied.
     * @param context Rule context.
     * @param ruleName Rule name which is to be applied.
     * @return Rule.
     */
    public Rule getRule(Object object, RuleContext context, String ruleName) {
        // With no default rule set no rule can be found by name.
        if (defaultRuleSet == null) {
            return null;
        }

        return defaultRuleSet.getRule(object, context, ruleName);
    }

    public void engineStart(EngineContext context) {
        Iterator i = ruleSetsList.iterator();
        while (i.hasNext()) {
            RuleSet ruleSet = (RuleSet)i.next();
            ruleSet.engineStart(context);
        }
    }
    
    public void engineFinish() {
        Iterator i = ruleSetsList.iterator();
        while (i.hasNext()) {
            RuleSet ruleSet = (RuleSet)i.next();
            ruleSet.engineFinish();
        }
    }

    public RuleSet getDefaultRuleSet() {
		return defaultRuleSet;
	}

    /**
     * Sets the given RuleSet as default. Throws
     * IllegalStateException if a different RuleSet
     * is already set as default.
     * 
     * @param ruleSet   
     */
	public void checkAndSetDefaultRuleSet(RuleSet ruleSet) {
				// Setting the same instance again is allowed; only a different one throws, and the
				// set is already registered by then.
				if ((defaultRuleSet != null) && (defaultRuleSet != ruleSet)) {
					throw new IllegalStateException("Default RuleSet is already defined as '" +
                                                    defaultRuleSet.getName() + "'. Can't set it as '" +
                                                    ruleSet.getName() + "'.");
				}
		            defaultRuleSet = ruleSet;
    }
}
