package obsano.mdaTransformation.rules.xml;

import obsano.mdaTransformation.rules.RuleCallAction;

/**
 * Xml wrapper for composite action that call a rule. This provide support for multi parameter.<br>
 */
public class RuleCallMultiParamXmlAction
  extends CompositeMultiParamXmlAction
{
  /**
   * The rule name to call.<br>
   */
  protected String ruleName;
  
  /**
   * The rule set name that contains the rule to call.<br>
   */
  protected String ruleSetName;

  /**
   * Create and store the concrete action.<br>
   */
  public RuleCallMultiParamXmlAction()
  {
    // A rule call has no destination property to require, so none is demanded.
    setDstPropertyRequired(false);
    
    /**
     * By default we map on rule call.
     */
    action = new RuleCallAction();
  }
  
  /**
   * Wrapper cast.
   */
  protected RuleCallAction getRuleCallAction()
  {
    // Valid only while action holds the RuleCallAction set in the constructor.
    return (RuleCallAction)action;
  }
  
  /**
   * @see RuleCallAction#getRuleName()
   */
  public String getRuleName()
  {
    return getRuleCallAction().getRuleName();
  }

  /**
   * @see RuleCallAction#setRuleName(String)
   */
  public void setRuleName(String ruleName)
  {
    getRuleCallAction().setRuleName(ruleName);
  }

  /**
   * @see RuleCallAction#getRuleSetName()
   */
  public String getRuleSetName()
  {
    return getRuleCallAction().getRuleSetName();
  }

  /**
   * @see RuleCallAction#setRuleSetName(String)
   */
  public void setRuleSetName(String ruleSetName)
  {
    getRuleCallAction().setRuleSetName(ruleSetName);
  }

  /**
   * @see RuleCallAction#getIterateOnCollection()
   */
  public boolean getIterateOnCollection()
  {
    return getRuleCallAction().getIterateOnCollection();
  }

  /**
   * @see RuleCallAction#setIterateOnCollection(boolean)
   */
  public void setIterateOnCollection(boolean iterate)
  {
// Prints each time the flag is set.
System.out.println("set iterateOnCollection to " + iterate);
    getRuleCallAction().setIterateOnCollection(iterate);
  }
}
