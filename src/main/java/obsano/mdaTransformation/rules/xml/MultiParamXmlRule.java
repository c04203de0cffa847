package obsano.mdaTransformation.rules.xml;

import obsano.mdaTransformation.CurrentRuleContext;
import obsano.mdaTransformation.RuleContext;
import obsano.mdaTransformation.TransformationException;
import obsano.mdaTransformation.rules.Parameters;
import obsano.mdaTransformation.rules.PropertyValues;

/**
 * A rule that support multiple parameters.<br>
 * 
 * Each parameters will behave as source bean property proxy.<br>
 * When execution is finish, the destination bean is a set of values if multiple parameters is set, a single value if only one is set.<br>
 */
public class MultiParamXmlRule
  extends Rule
  implements CurrentRuleContext.Callback
{
  /**
   * See {@link Parameters}.
   */
  protected Parameters srcParameterNames;

  /**
   * See {@link Parameters}.
   */
  protected Parameters dstParameterNames;
  
  public Parameters getSrcParameterNames()
  {
    return srcParameterNames;
  }

  public void setSrcParameterNames(String names)
  {
    // Only the first assignment is kept; later calls to this setter or to setSrcParameters are
    // ignored.
    if (srcParameterNames == null)
      srcParameterNames = new Parameters(names);
  }

  public void setDstParameterNames(String names)
  {
    // Only the first assignment is kept; later calls to this setter or to setDstParameters are
    // ignored.
    if (dstParameterNames == null)
      dstParameterNames = new Parameters(names);
  }

  public void setSrcParameters(Parameters parameters)
  {
    if (srcParameterNames == null)
      srcParameterNames = parameters;
  }

  public void setDstParameters(Parameters parameters)
  {
    if (dstParameterNames == null)
      dstParameterNames = parameters;
  }
  
  // Rule implementation ...
  
  /**
   * @see Rule#execute
   */
  public Object execute(Object bean, RuleContext request)
    throws TransformationException
  {
    Object res = super.execute(bean, request);
    
    if (dstParameterNames != null)
    {
      int size = dstParameterNames.size();
      
      // With one destination parameter or none, the result of the rule execution is returned
      // unchanged.
      if (size > 1)
      {
        PropertyValues values = new PropertyValues(size);
        
        for (int i = 0; i < size; i++)
        {
          // Each destination parameter is read from the current rule scope of the request, in
          // the order it was declared.
          values.add(request.getAttribute((String)dstParameterNames.get(i), RuleContext.CURRENT_RULE_SCOPE));
        }
        
        res = values;
      }
    }
    
    return res;
  }
  
  /**
	 * An interposer for isAllowed log.
	 */
	public boolean isAllowedDebug(Object object, RuleContext request)
		throws TransformationException
	{
		System.out.println("isAllowed(" + getRuleName() + ").enter");

    // A rule without guards is never allowed, the same as in Rule.isAllowed.
    if (guards == null)
      return false;

    boolean res = guards.isAllowed(object, request);

		System.out.println("isAllowed(" + getRuleName() + ").exit: "+res);

    return res;
	}
  
  /**
   * A method call back inside {@link CurrentRuleContext#getAttribute}.<br>
   * Falls back to the parameter values of the rule argument when the default lookup finds nothing.
   */
  public Object CurrentRuleContextGetAttributeCallback(CurrentRuleContext ruleContext,
                                                       String name)
  {
    Object res = ruleContext.defaultGetAttribute(name);
    
    // Attributes already defined in the context take precedence over the parameters of the same
    // name.
    if (res != null)
      return res;
    
    res = getParameterValue(name, ruleContext.getRuleArgument());
    
    return res;
  }
  
  protected Object getParameterValue(String paramName, Object parameterValues)
  {
    if (srcParameterNames == null)
      return null;

    int i = srcParameterNames.indexOf(paramName);
    
    if (i < 0)
      return null;
    
    // A single value that is not a PropertyValues can only fill the first parameter; any later
    // parameter has no value and throws.
    if (!(parameterValues instanceof PropertyValues))
    {
      if (i == 0)
        return parameterValues;
      else
        throw new IndexOutOfBoundsException("No value found for parameter '" + paramName + "': Not enough values provided.");
    }
    
    PropertyValues values = (PropertyValues)parameterValues;

    Object res = values.get(i);
    
    return res;
  }
}
