/*
 * Rule that holds three groups, filled by the digester through addGuard, addStartAction and
 * addAction: guards combined by AND, start actions and actions. Each group is created on its first
 * add. Until then, remove returns false and the iterator methods return an empty iterator.
 * engineStart and engineFinish forward to the groups in the order guards, start actions, actions,
 * skipping any group not yet created.
 */
package obsano.mdaTransformation.rules.xml;

import obsano.mdaTransformation.EngineContext;
import obsano.mdaTransformation.RuleContext;
import obsano.mdaTransformation.TransformationException;
import obsano.mdaTransformation.rules.ActionList;
import obsano.mdaTransformation.rules.AndCompositeGuard;
import obsano.mdaTransformation.rules.RuleBase;

import java.util.Collections;
import java.util.Iterator;

public class CustomRuleBase extends RuleBase {

  protected AndCompositeGuard guards;
  /**
   * @associates <{Action}>
   */
  protected ActionList startActions;
  protected ActionList actions;

  public CustomRuleBase() {
  }

  public void addGuard(obsano.mdaTransformation.Guard guard) {
    // Creating the composite only on the first add leaves the field null for a rule without
    // guards, which is why every other method checks for null.
    if ( guards == null )
      guards = new AndCompositeGuard();
    guards.add(guard);
  }


  public boolean removeGuard(obsano.mdaTransformation.Guard guard) {
    if ( guards == null )
      return false;
    return guards.remove(guard);
  }


  public Iterator guardIterator() {
    if (guards == null)
      return Collections.EMPTY_LIST.iterator();
    return guards.iterator();
  }


  /**
   * Start actions are kept apart from the ordinary actions; in the XML they come from concepts
   * under leftConditions.
   */
  public void addStartAction(obsano.mdaTransformation.Action action) {
    if ( startActions == null )
      startActions = new ActionList();
    startActions.add(action);
  }


  public boolean removeStartAction(obsano.mdaTransformation.Action action) {
    if ( startActions == null )
      return false;
    return startActions.remove(action);
  }


  public Iterator startActionIterator() {
    if (startActions == null)
      return Collections.EMPTY_LIST.iterator();
    return startActions.iterator();
  }


  public void addAction(obsano.mdaTransformation.Action action) {
    if ( actions == null )
      actions = new ActionList();
    actions.add(action);
  }


  public boolean removeAction(obsano.mdaTransformation.Action action) {
    if ( actions == null )
      return false;
    return actions.remove(action);
  }


  public Iterator actionIterator() {
    if (actions == null)
      return Collections.EMPTY_LIST.iterator();
    return actions.iterator();
  }

  public boolean isAllowed(Object object, RuleContext context) throws
      TransformationException {
    throw new UnsupportedOperationException("Not yet implemented");
  }

  public Object execute(Object object, RuleContext request) throws
      TransformationException {
    throw new UnsupportedOperationException("Not yet implemented");
  }


  public void engineStart(EngineContext context) {
    // The null checks matter because a group exists only once something has been added to it.
    if ( guards != null )
      guards.engineStart(context);
    if ( startActions != null )
      startActions.engineStart(context);
    if ( actions != null )
      actions.engineStart(context);
  }


  public void engineFinish() {
    if ( guards != null )
      guards.engineFinish();
    if ( startActions != null )
      startActions.engineFinish();
    if ( actions != null )
      actions.engineFinish();
  }
}
