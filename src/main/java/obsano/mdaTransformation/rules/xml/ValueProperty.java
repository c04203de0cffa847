package obsano.mdaTransformation.rules.xml;

import obsano.mdaTransformation.RuleContext;
import obsano.mdaTransformation.TransformationException;

/**
 * Constant property. It returns a fixed value, converted from a string when a type name is given.
 */
public class ValueProperty implements Property
{

  //**************************************************************************
  // Attributes
  //**************************************************************************

  protected Object value;

  protected String type;
  
  //**************************************************************************
  // Methods
  //**************************************************************************

  /**
   * Returns the value (Objects can be converted to different types)
   */
  public Object getValue(Object bean, RuleContext request) throws TransformationException {
    
    // if no conversion info is needed, return the value
    if (type == null)
      return value;

    // convert String to other types
    String valueString = (String) value;

    // Integer
    if ("int".equalsIgnoreCase(type))
    {
      // Type names match in any letter case. Any non-null type needs the value to be a String, or
      // the cast above throws ClassCastException. A non-numeric string such as "12a" throws
      // NumberFormatException.
      return new Integer(valueString);
    }

    // Boolean
    if ("boolean".equalsIgnoreCase(type))
    {
      // This never throws: only "true", in any letter case, gives true, and anything else, null
      // included, gives false.
      return new Boolean(valueString);
    }

    // Double
    if ("double".equalsIgnoreCase(type))
    {
      return new Double(valueString);
    }

    // float
    if ("float".equalsIgnoreCase(type))
    {
      return new Float(valueString);
    }

    // String
    if ("string".equalsIgnoreCase(type))
    {
      return valueString;
    }
    
    // An unknown type name fails here instead of returning the raw value.
    throw new UnsupportedOperationException("Don't know how to convert to '" + type + "'.");
  }

  /**
   * A constant value can't be set; always throws.
   */
  public void setValue(Object bean, RuleContext request, Object value) throws TransformationException {
    throw new UnsupportedOperationException("Can't set the value of a constant.");
  }

  
  public Class getPropertyClass(Object bean, RuleContext request) throws TransformationException {
    throw new UnsupportedOperationException("Method not yet implemented by subclass.");
  }

  //**************************************************************************
  // Getters/Setters
  //**************************************************************************
  /**
   * The value of the property.
   * 
   * XML: <code>&lt;value&gt;value&lt;/value&gt;</code>
   */
    public Object getValue() { return value; }
    public void setValue(Object value) {
      System.out.println("Value set to '" + value + "'");
      this.value = value; }
    

    public String getType() { return type; }
    public void setType(String type) { this.type = type; }

  }
