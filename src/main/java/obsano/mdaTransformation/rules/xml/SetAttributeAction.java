package obsano.mdaTransformation.rules.xml;

import obsano.mdaTransformation.Action;
import obsano.mdaTransformation.RuleContext;
import obsano.mdaTransformation.TransformationException;
import obsano.mdaTransformation.rules.el.ExpressionEvaluatorManager;

/**
 * Set an attribute to the result of an EL expression, in the given scope.<br>
 * The input param is accessible as "src" for value compute and accessible only inside this action.<br>
 */
public class SetAttributeAction
  extends XmlAction
  implements Action
{
  protected String name;
  
  protected String value;
  
  protected String scope;
  
  // TransformationRule implementation ...
  
  public Object execute(Object bean, RuleContext request)
    throws TransformationException
  {
    // "src" is the input param only while the expression is evaluated; the "src" that was
    // there before is put back afterwards.
    Object callerSrc = request.removeAttribute("src");
    request.putAttribute("src", bean);
    
    try
    {
      Object res = ExpressionEvaluatorManager.evaluateObject(value, request);
    
      // A named scope goes through RuleContext.getScope; otherwise the context default scope is
      // used.
      if (scope != null)
        request.putAttribute(name, res, RuleContext.getScope(scope));
      else
        request.putAttribute(name, res);
    
      return res;
    }
    finally
    {
      // Put back even when the evaluation throws.
      request.putAttribute("src", callerSrc);
    }
  }
  
  // MyOperations ...
  
  public String getName()
  {
    return name;
  }
  
  public void setName(String aName)
  {
    name = aName;
  }
  
  public String getValue()
  {
    return value;
  }
  
  public void setValue(String aValue)
  {
    value = aValue;
  }
  
  /**
   * The name of the scope to set the attribute in.<br>
   * If not set, the default scope of the context is used.
   */
  public String getScope()
  {
    return scope;
  }
  
  /**
   * @see #getScope()
   */
  public void setScope(String aScope)
  {
    scope = aScope;
  }
}
