package obsano.mdaTransformation.rules.xml;

import obsano.mdaTransformation.Action;
import obsano.mdaTransformation.GuardEvaluationContext;
import obsano.mdaTransformation.RuleContext;
import obsano.mdaTransformation.TransformationException;
import obsano.mdaTransformation.rules.ActionList;
import obsano.mdaTransformation.rules.AndCompositeGuard;
import obsano.mdaTransformation.rules.ReturnException;
import obsano.mdaTransformation.rules.TransformationRule;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A rule to transform a source object into a destination object.<br>
 * A rule is a static context that embed Guard and Action for
 * one transformation.<br>
 * Generally a rule is composed by these sessions:<br>
 * <br>
 * - start action.<br>
 * - pre action sequence.<br>
 * - core action.<br>
 * - post action sequence.<br>
 * <br>
 * <b>guard life cycle</b><br>
 * The rule can contains one or more guards that will be run before the rule execute the action.<br>
 * If the rule has no guard, it is never allowed.<br>
 */
public class Rule
  extends TransformationRule
{
  /**
   * The rule name.
   */
  protected String name;
  
  /**
   * A base rule to extends.
   */
  protected String inherit;
  
  /**
   * Parent overloadable element. See Overloadable element.
   */
  protected String use;
  
  // Accessors and operations ...
  
  /**
   * Evaluate the guards of this rule, with the object exposed as "src" evaluation attribute.
   */
  public boolean isAllowed(Object object, RuleContext request)
    throws TransformationException
  {
    // A rule without guards is never allowed.
    if (guards == null)
      return false;
    
    ((GuardEvaluationContext)request.getCurrentRuleContext()).putEvaluationAttribute("src", object);
    
    return guards.isAllowed(object, request);
  }
  
  /**
   * Run the start, pre, main and post actions of the rule.<br>
   * The source and the start action result are put into the rule context as src and dst.
   * A {@link ReturnException} stops the sequence and gives the returned value.
   *
   * @see RuleContext
   */
  protected Object executeSequence(Object object, RuleContext request)
    throws TransformationException
  {
    Object res = null;
    
    try
    {
      // Start action run.
      request.putAttribute("src", object);
      res = executeStartAction(object, request);
      // The start action result is published as "dst" before the pre, main and post actions run.
      request.putAttribute("dst", res);
      
      // Pre action sequence run.
      executePreAction(object, request);
      
      // Main action run.
      executeAction(object, request);
      
      // Post action sequence.
      executePostAction(object, request);
    }
    catch (ReturnException ex)
    {
      // An early return skips the remaining steps, and the thrown value replaces the start action
      // result.
      res = ex.getReturnValue();
    }
    
    return res;
  }
  
  /**
   * Takes the guards and actions of the base rule that this rule extends: the base's guards are
   * asked first, and in each part the base's actions run first, except that an action of this
   * rule with the same memberName takes the place of the base's.
   */
  public void inherit(Rule base)
  {
    if (base.guards != null)
    {
      AndCompositeGuard merged = new AndCompositeGuard();
      merged.add(base.guards);
      if (guards != null)
        merged.add(guards);
      guards = merged;
    }
    startActions = merge(base.startActions, startActions);
    preActions = merge(base.preActions, preActions);
    actions = merge(base.actions, actions);
    postActions = merge(base.postActions, postActions);
  }
  
  protected static ActionList merge(ActionList base, ActionList derived)
  {
    if (base == null)
      return derived;
    
    List overrides = new ArrayList();
    if (derived != null)
      for (Iterator iter = derived.iterator(); iter.hasNext(); )
        overrides.add(iter.next());
    
    ActionList res = new ActionList();
    for (Iterator iter = base.iterator(); iter.hasNext(); )
    {
      Action action = (Action)iter.next();
      Action override = takeOverride(overrides, action);
      res.add(override != null ? override : action);
    }
    for (Iterator iter = overrides.iterator(); iter.hasNext(); )
      res.add((Action)iter.next());
    return res;
  }
  
  /**
   * Removes from the list, and gives, the action with the memberName of the given one.
   */
  protected static Action takeOverride(List actions, Action action)
  {
    if (!(action instanceof OverloadableElement) || ((OverloadableElement)action).getMemberName() == null)
      return null;
    
    String memberName = ((OverloadableElement)action).getMemberName();
    for (Iterator iter = actions.iterator(); iter.hasNext(); )
    {
      Object cur = iter.next();
      if (cur instanceof OverloadableElement && memberName.equals(((OverloadableElement)cur).getMemberName()))
      {
        iter.remove();
        return (Action)cur;
      }
    }
    return null;
  }
  
  // Properties ...
  
  /**
   * Return the rule name.
   */
  public String getName()
  {
    return name;
  }
  
  /**
   * Assign the rule name.
   */
  public void setName(String aName)
  {
    name = aName;
  }
  
  /**
   * The rule is filed and called under its name.
   */
  public String getRuleName()
  {
    return name;
  }
  
  /**
   * Return a base name that represent a super rule.
   */
  public String getExtends()
  {
    return inherit;
  }
  
  /**
   * Set a base name that represent a super rule.
   */
  public void setExtends(String parent)
  {
    inherit = parent;
  }
}
