package obsano.mdaTransformation.rules.xml;

import java.util.HashMap;

import org.apache.commons.beanutils.BeanUtils;
import org.xml.sax.Attributes;

/**
 * A rule implementation that sets properties on the top object on the stack, based on the given attribute names and values.
 * <p>
 * These attributes do not need to be present in the XML element which is matched.	
 * This can be used to set 'pre-defined' values on objects created by earlier rules.	
 * </p>
 */

public class SetTopPropertyValuesDigesterRule
  extends org.apache.commons.digester.Rule
{
  /**
   * Create a digester rule without any property to populate.<br>
   */	
  public SetTopPropertyValuesDigesterRule()
  {
    super();
  }
  
  /**
   * Create a new Rule implementation which sets the specified attribute 
   * name/value pair on the top object in the stack.
   * 
   * @param attributeName Attribute name to be processed 
   * @param propertyValue value to set the property to
   */
  public SetTopPropertyValuesDigesterRule(String attributeName, Object propertyValue)
  {
    super();
   
    attributeNames = new String[1];
    attributeNames[0] = attributeName;

    this.propertyValues = new Object[1];
    this.propertyValues[0] = propertyValue;
  }

  /**
   * Create a digester rule that populate multiple properties.
   */
  public SetTopPropertyValuesDigesterRule(String[] attributeNames, Object[] propertyValues)
  {
    // The arrays are copied, so later changes to the caller's arrays do not affect this rule.
    this.attributeNames = new String[attributeNames.length];
    for (int i = 0, size = attributeNames.length; i < size; i++)
    {
      this.attributeNames[i] = attributeNames[i];
    }

    this.propertyValues = new Object[propertyValues.length];
    for (int i = 0, size = propertyValues.length; i < size; i++)
    {
      this.propertyValues[i] = propertyValues[i];
    }
  }
	
  /** the names of the properties to set */
  private String[] attributeNames;

  /** the values to set the properties to */
  private Object[] propertyValues;
  
  /**
   * The default constructor leaves attributeNames null, so begin then sets no property.
   */
  public void begin(String namespace, String name, Attributes attributes)
    throws Exception
  {
    HashMap values = new HashMap();

    // Pairs match by index, so propertyValues must be at least as long as attributeNames.
    for (int i = 0; attributeNames != null && i < attributeNames.length; i++)
      values.put(attributeNames[i], propertyValues[i]);
    
    Object top = digester.peek();
				
    if (digester.getLogger().isDebugEnabled())
			digester.getLogger().debug("[SetTopPropertyValuesDigesterRule]{" + digester.getMatch() + "} Set " +
					 top.getClass().getName() + " properties");
    
    // BeanUtils converts each value to the type of the matching property on the top object.
    BeanUtils.populate(top, values);
  }

  /** 
   * Render a printable version of this Rule.
   */
  public String toString()
  {
    StringBuffer sb = new StringBuffer("SetTopPropertyValuesDigesterRule[");
    sb.append("]");
    return (sb.toString());
  }
}
