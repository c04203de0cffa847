package obsano.mdaTransformation.rules.xml;

import obsano.mdaTransformation.RuleContext;
import obsano.mdaTransformation.TransformationException;

/**
 * A read-only property that gives the stereotypes of the looked up bean.<br>
 */
public class StereotypeProperty
  extends BeanPropertyBase
  implements Property
{
  /**
   * Optional stereotype name.<br>
   */
  protected String stereotype;
  
  // My operations ...
  
  /**
   * Optional stereotype name.
   */
  public String getStereotype()
  {
    return stereotype;
  }
  
  /**
   * @see #getStereotype()
   */
  public void setStereotype(String aStereotype)
  {
    stereotype = aStereotype;
  }
  
  // Property implementation ...
  
  /**
   * Read the property value.
   *
   * @return the stereotypes of the input bean
   */
  public Object getValue(Object bean, RuleContext request)
    throws TransformationException
  {
    Object srcBean = lookupBean(bean, request);
    
    // The stereotypes are read from the looked-up bean, not from the input bean; the stereotype
    // field is not used here.
    Object result = request.engineContext.getModel(srcBean).getStereotypes(srcBean);
    
    return result;
  }

  /**
   * Is not yet implemented.
   */
  public void setValue(Object bean, RuleContext request, Object value)
    throws TransformationException
  {
    throw new UnsupportedOperationException("Not yet implemented");
  }
}
