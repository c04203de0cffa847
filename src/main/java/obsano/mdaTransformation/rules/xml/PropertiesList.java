package obsano.mdaTransformation.rules.xml;

import obsano.mdaTransformation.RuleContext;
import obsano.mdaTransformation.TransformationException;
import obsano.mdaTransformation.rules.PropertyValues;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * This class store properties that must be processed with flat source/destination semantic.
 * 
 * The content of the list is always a instance of {@link Property} that represent a bean property.
 */
public class PropertiesList
{
  protected List properties;

  /**
   * Create an empty list.
   */
  public PropertiesList()
  {
    properties = new ArrayList();
  }
  
  // MyOperations ...

  /**
   * Return the value that could be a {@link PropertyValues}.
   * If only one property is inside the list its single value is returned,
   * otherwise the values are encapsulated inside a {@link PropertyValues}.<br>
   */
  public Object getValues(Object bean, RuleContext request)
  {
    // With one property, the raw value is returned; with zero or several, a PropertyValues is
    // returned, which is empty when there are no properties.
    if (properties.size() == 1)
      return getPropertyValue(bean, request);
    else
      return getPropertyValues(bean, request);
  }
  
  /**
   * Collect the value of each property in list order.
   */
  public PropertyValues getPropertyValues(Object bean, RuleContext request)
  {
    PropertyValues res = new PropertyValues(properties.size());

    for (Iterator iter = properties.iterator(); iter.hasNext(); )
    {
      Property property = (Property)iter.next();
      
      try
      {
        res.add(property.getValue(bean, request));
      }
      catch (TransformationException ex)
      {
        // A failing property is printed and gives null, so later values keep their positions.
        ex.printStackTrace();
        res.add(null);
      }
    }

    return res;
  }

  /**
   * Return the value of the first property.
   */
  protected Object getPropertyValue(Object bean, RuleContext request)
  {
    Object res = null;

    try
    {
      res = ((Property)properties.get(0)).getValue(bean, request);
    }
    catch (TransformationException ex)
    {
      ex.printStackTrace();
    }

    return res;
  }
  
  /**
   * Return the single property or a value set.
   */
  public Object getActionBean(Object bean, RuleContext request)
  {
    if (properties.size() == 0)
      return null;
    
    // With a single property, the Property object itself is returned and not its value.
    if (properties.size() == 1)
      return properties.get(0);

    return getPropertyValues(bean, request);
  }
  
  /**
   * Common consumer operation that assign properties value.<br>
   * The input param is a composite value that combine the value of each properties.
   */
  public void setPropertyValues(Object bean, RuleContext request, Object values)
  {
    if (values instanceof Collection)
      setPropertyValues(bean, request, (Collection)values);
    else if (values != null && values.getClass().isArray())
      setPropertyValues(bean, request, Arrays.asList((Object[])values));
    else
      setPropertyValue(bean, request, values);
  }

  /**
   * Common consumer operation that assign properties value.<br>
   * The input param is a composite value that combine the value of each properties.
   */
  public void setValues(Object bean, RuleContext request, Object values)
  {
    // Unlike setPropertyValues, only PropertyValues is spread over the properties; any other
    // Collection is assigned whole to the single property.
    if (values instanceof PropertyValues)
      setPropertyValues(bean, request, (Collection)values);
    else if (values != null && values.getClass().isArray())
      setPropertyValues(bean, request, Arrays.asList((Object[])values));
    else
      setPropertyValue(bean, request, values);
  }

  /**
   * Not implemented.
   */
  public void setPropertyValues(Object bean, RuleContext request, Property[] values)
  {
    throw new UnsupportedOperationException("not yet implemented.");
  }
  
  public void setPropertyValues(Object bean, RuleContext request, Collection values)
  {
    // The counts must match exactly, for example 2 properties with 3 values throws.
    if (properties.size() != values.size())
      throw new IllegalArgumentException("Properties count and values count must have the same size " +
                                         "'" + properties.size() + "'" +
                                         "!=" + "'" + values.size() + "'.");

    Iterator iter = properties.iterator();
    Iterator valueIter = values.iterator();

    while (iter.hasNext())
    {
      Property property = (Property)iter.next();

      try
      {
        property.setValue(bean, request, valueIter.next());
      }
      catch (TransformationException ex)
      {
        // A failed assignment is only printed and the remaining properties are still assigned.
        ex.printStackTrace();
      }
    }
  }

  /**
   * Assign the value to the single property of the list.
   */
  protected void setPropertyValue(Object bean, RuleContext request, Object value)
  {
    // A plain value can only target a list holding exactly one property.
    if (properties.size() != 1)
      throw new IllegalArgumentException("Properties count and values count must have the same size " +
                                         "'" + properties.size() + "'" +
                                         "!=" + "'" + "1" + "'.");

    try
    {
      ((Property)properties.get(0)).setValue(bean, request, value);
    }
    catch (TransformationException ex)
    {
      ex.printStackTrace();
    }
  }

  // Render operations ...

  /**
   * Keep track of the property order.
   */
  public void add(Property property)
  {
    // Insertion order defines the position each property takes in a PropertyValues.
    properties.add(property);
  }
  
  public Property get(int index)
  {
    return (Property)properties.get(index);
  }
  
  public int size()
  {
    return properties.size();
  }
  
  public boolean remove(Property property)
  {
    return properties.remove(property);
  }
}
