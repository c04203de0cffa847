package obsano.mdaTransformation.rules.xml;

import obsano.mdaTransformation.RuleContext;
import obsano.mdaTransformation.TransformationException;

/**
 * A simple guard that return true if the element to process has the stereotype {stereotypeName}.<br>
 * If the guard is an action, perform a simple stereotype insertion on the object inside the tool's metamodel.
 */
public class StereotypeCondition
  extends Condition
{
  /** The stereotype to insert or to check. */
  protected String stereotypeName;
  
  public TaggedValueCondition[] taggedValues;

  public StereotypeCondition() {}
  
  public StereotypeCondition(String stereotype)
  {
    stereotypeName = stereotype;
  }
  
  // Getter/Setter ...
  
  public String getName()
  {
    return stereotypeName;
  }

  public void setName(String aName)
  {
    stereotypeName = aName;
  }

  // TransformationRule implementation ...

  /**
   * Check that the current source element is stereotyped with the stereotype name.<br>
   * Always allowed when no stereotype name is set.
   */
  public boolean isAllowed(Object object, RuleContext request)
  {
    // With no stereotype name set, the model is not consulted and the result is true.
    if (stereotypeName != null && !request.engineContext.getModel(object).isStereotyped(object, stereotypeName))
      return false;
    return true;
  }
  
  public Object execute(Object object, RuleContext request)
    throws TransformationException
  {
    try
    {
      // Any failure from the model is wrapped in a TransformationException.
      request.engineContext.getModel(object).addStereotype(object, stereotypeName);

      return null;
    }
    catch (Exception ex)
    {
      throw new TransformationException(ex);
    }
  }
}
