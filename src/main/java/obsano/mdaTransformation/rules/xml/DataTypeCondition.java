package obsano.mdaTransformation.rules.xml;

import obsano.mdaTransformation.RuleContext;
import obsano.mdaTransformation.TransformationException;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Checks that the operand bean is of the configured data type.
 */
public class DataTypeCondition extends ConditionWithOperandBase {

  protected String conceptType;

  public DataTypeCondition() {
  }

  /**
   * @return String
   */
  public String getType() {
    return conceptType;
  }

  /**
   * @param conceptType String
   */
  public void setType(String conceptType) {
    this.conceptType = conceptType;
  }

  /**
   * @param beanToCheck Object
   * @param bean Object
   */
  protected boolean isAllowed(Object beanToCheck, Object bean, RuleContext request) throws TransformationException {
    // With no type configured, every operand passes.
    if (conceptType != null && !isInstance(beanToCheck))
      return false;
    return true;
  }

  protected Object executeCreate(Object bean, RuleContext request) throws TransformationException {
    throw new UnsupportedOperationException("Not yet implemented");
  }


  /**
   *
   * @param bean Object
   * @return boolean
   * @throws TransformationException
   */
  protected boolean isInstance(Object bean) throws TransformationException {
    // Type names match case-insensitively, so "string" and "STRING" both check for
    // java.lang.String, and a primitive type name checks for its wrapper, e.g. "int" for
    // java.lang.Integer. "Object" accepts anything, including null. Any other name is tried as a
    // fully qualified class name, and TransformationException is thrown when that check gives
    // false.
    if ( "String".equalsIgnoreCase(conceptType) )
      return
          String.class.isInstance(bean);
    else if ( "boolean".equalsIgnoreCase(conceptType) )
      return Boolean.class.isInstance(bean);
    else if ( "byte".equalsIgnoreCase(conceptType) )
      return Byte.class.isInstance(bean);
    else if ( "char".equalsIgnoreCase(conceptType) )
      return Character.class.isInstance(bean);
    else if ( "short".equalsIgnoreCase(conceptType) )
      return Short.class.isInstance(bean);
    else if ( "int".equalsIgnoreCase(conceptType) )
      return Integer.class.isInstance(bean);
    else if ( "long".equalsIgnoreCase(conceptType) )
      return Long.class.isInstance(bean);
    else if ( "float".equalsIgnoreCase(conceptType) )
      return Float.class.isInstance(bean);
    else if ( "double".equalsIgnoreCase(conceptType) )
      return Double.class.isInstance(bean);
    else if ( "List".equalsIgnoreCase(conceptType) )
      return List.class.isInstance(bean);
    else if ( "Map".equalsIgnoreCase(conceptType) )
      return Map.class.isInstance(bean);
    else if ( "Collection".equalsIgnoreCase(conceptType) )
      return Collection.class.isInstance(bean);
    else if ( "Object".equalsIgnoreCase(conceptType) )
      return true;
    else if ( isClassInstance(bean) )
      return true;
    else throw new TransformationException("DataType '"+conceptType+"' not recognize.");
  }

  /**
   * Any failure to load the class, including a malformed name, yields false instead of an
   * exception.
   */
  protected boolean isClassInstance(Object bean) {
    try {
      Class classtype = Class.forName(conceptType);
      return classtype.isInstance(bean);
    }
    catch (Exception ex) {
      return false;
    }
  }

}
