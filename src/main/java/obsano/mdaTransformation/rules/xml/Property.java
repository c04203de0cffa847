package obsano.mdaTransformation.rules.xml;

import obsano.mdaTransformation.RuleContext;
import obsano.mdaTransformation.TransformationException;

/**
 * One bean property.<br>
 */
public interface Property
{
  /**
   * Read the property value inside the given bean.
   */
  public Object getValue(Object bean, RuleContext request)
    throws TransformationException;
  
  /**
   * Assign the given value for the property inside the given bean.
   */
  public void setValue(Object bean, RuleContext request, Object value)
    throws TransformationException;

  /**
   * Return the bean property type that we act on.
   */
  public Class getPropertyClass(Object bean, RuleContext request)
    throws TransformationException;
}
