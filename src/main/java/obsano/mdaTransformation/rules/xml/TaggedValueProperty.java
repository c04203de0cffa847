/*
 * Reads and writes a stereotype tagged value on a model element as a property. Both getValue and
 * setValue first resolve the target element with lookupBean from the bean and rule context. They
 * then ask the engine context for the model of that element and delegate to its stereotype
 * tagged-value accessors, keyed by stereotypeName and tagName.
 */
package obsano.mdaTransformation.rules.xml;

import obsano.mdaTransformation.RuleContext;
import obsano.mdaTransformation.TransformationException;

public class TaggedValueProperty extends BeanPropertyBase implements Property
{

  //**************************************************************************
  // Attributes
  //**************************************************************************

  protected String stereotypeName;
  protected String tagName;

  //**************************************************************************
  // Getters/Setters
  //**************************************************************************

  public String getStereotype() { return stereotypeName; }
  /**
   * Exposed as the stereotype property while stored in stereotypeName.
   */
  public void setStereotype(String aStereotype) { stereotypeName = aStereotype; }

  public String getTagName() { return tagName; }
  public void setTagName(String aTagName) { tagName = aTagName; }

  //**************************************************************************
  // Property interface
  //**************************************************************************

  public Object getValue(Object bean, RuleContext request)
    throws TransformationException
    {
      Object srcBean = lookupBean(bean, request);
      // The model is chosen per resolved element, not per property, so one property instance can
      // serve elements of different models.
      Object result = request.engineContext.getModel(srcBean).getStereotypeTaggedValue(srcBean, stereotypeName, tagName);
      return result;
    }

  public void setValue(Object bean, RuleContext request, Object value)
    throws TransformationException
    {
      Object srcBean = lookupBean(bean, request);
      request.engineContext.getModel(srcBean).setStereotypeTaggedValue(srcBean, stereotypeName, tagName, value);
    }

}
