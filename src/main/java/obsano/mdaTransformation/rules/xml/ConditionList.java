/*
 * Combines several conditions into one. Engine start and finish notices go to each member in
 * insertion order. execute runs every member and returns only the last result, and isAllowed
 * succeeds only when all members allow the object. The member list is created on the first add, so
 * a list that never had a member behaves like an empty one.
 */
package obsano.mdaTransformation.rules.xml;

import obsano.mdaTransformation.EngineContext;
import obsano.mdaTransformation.RuleContext;
import obsano.mdaTransformation.TransformationException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class ConditionList extends Condition {

  /**
   * @associates <{Condition}>
   */
  protected List conditions;

  public void add(Condition action) {
    // Until the first add there is no list, and remove, iterator and the loops below treat the
    // group as empty.
    if ( conditions == null )
      conditions = new ArrayList();
    conditions.add(action);
  }


  public boolean remove(Condition action) {
    if ( conditions == null )
      return false;
    return conditions.remove(action);
  }


  public Iterator iterator() {
    if (conditions == null)
      return Collections.EMPTY_LIST.iterator();
    return conditions.iterator();
  }


  public void engineStart(EngineContext context) {
    for (Iterator iterator = iterator(); iterator.hasNext(); ) {
      Condition element = (Condition) iterator.next();
      element.engineStart(context);
    }
  }


  public void engineFinish()  {
    for (Iterator iterator = iterator(); iterator.hasNext(); ) {
      Condition element = (Condition) iterator.next();
      element.engineFinish();
    }
  }

  public Object execute(Object object, RuleContext request) throws
      TransformationException {
    // Every member runs, but earlier results are dropped, so the caller sees only the last
    // member's result, or null when there are no members.
    Object lastRes = null;
    for (Iterator iterator = iterator(); iterator.hasNext(); ) {
      Condition element = (Condition) iterator.next();
      lastRes = element.execute(object, request);
    }
    return lastRes;
  }


  public boolean isAllowed(Object object, RuleContext request) throws
      TransformationException {
    Object lastRes = null;
    // Stops at the first member that rejects the object, so later members are not asked; with no
    // members everything is allowed.
    for (Iterator iterator = iterator(); iterator.hasNext(); ) {
      Condition element = (Condition) iterator.next();
      if ( !element.isAllowed(object,request) )
        return false;
    }
    return true;
  }
}
