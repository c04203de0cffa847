package obsano.mdaTransformation.rules.xml;

import obsano.mdaTransformation.EngineContext;
import obsano.mdaTransformation.Guard;
import obsano.mdaTransformation.RuleContext;
import obsano.mdaTransformation.TransformationException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * A guard that aggregate a list of guards that are chained verifying AND boolean logic.<br>
 * That can be useful inside a rule that must be skipped if the result of a global guard is negative.<br>
 */
public class GuardList
  implements TagUse, Guard
{
  /**
   * Null until the first add, so every reader must go through iterator() or test for null first.
   */
  protected List guards;
  
  protected String use;
  
  /**
   * Add the given guard to the end of the list.
   */
  public void add(Guard guard)
  {
    // The list is created lazily, so a GuardList that never gets a guard holds no list at all.
    if (guards == null)
      guards = new ArrayList();
    
    guards.add(guard);
  }
  
  /**
   * Remove the given guard from the list.
   */
  public boolean remove(Guard guard)
  {
    if (guards == null)
      return false;
    
    return guards.remove(guard);
  }
  
  /**
   * Return all guards in the list.
   */
  public Iterator iterator()
  {
    // With no guard at all the iteration is empty, so isAllowed returns true for an empty
    // GuardList.
    if (guards == null)
      return Collections.EMPTY_LIST.iterator();
    
    return guards.iterator();
  }
  
  /**
   * Forward the engine start notification to each guard of the list.
   */
  public void engineStart(EngineContext context)
  {
    Iterator iter = iterator();
    
    while (iter.hasNext())
    {
      ((Guard)iter.next()).engineStart(context);
    }
  }

  /**
   * Forward the engine finish notification to each guard of the list.
   */
  public void engineFinish()
  {
    Iterator iter = iterator();
    
    while (iter.hasNext())
    {
      ((Guard)iter.next()).engineFinish();
    }
  }

  /**
   * Test against each guards in the list and return true if all test return true.<br>
   * The evaluation returns false as soon as one guard returns false.
   */
  public boolean isAllowed(Object bean, RuleContext request)
    throws TransformationException
  {
    Iterator iter = iterator();
    Object lastRes = null;
    
    // Guards run in insertion order and stop at the first false, so the later guards are not
    // evaluated and their side effects do not happen.
    while (iter.hasNext())
    {
      Guard guard = (Guard)iter.next();
      
      boolean res = guard.isAllowed(bean, request);
      
      if (res == false)
        return false;
    }
    
    return true;
  }

  /**
   * @see TagUse#getUse()
   */
  public String getUse()
  {
    return use;
  }

  /**
   * @see TagUse#setUse(String)
   */
  public void setUse(String use)
  {
    this.use = use;
  }
}
