/*
 * Gives CompositeXmlAction an inner action that passes a String or a boxed primitive through
 * unchanged and rejects any other object.
 */
package obsano.mdaTransformation.rules.xml;

import obsano.mdaTransformation.ActionBase;
import obsano.mdaTransformation.RuleContext;
import obsano.mdaTransformation.TransformationException;

public class CopyPrimitiveXmlAction extends CompositeXmlAction {
  public CopyPrimitiveXmlAction() {
    isSrcPropertyRequired = false;
    action = new CopyPrimitiveAction();
  }
  class CopyPrimitiveAction extends ActionBase {
    public Object execute(Object bean, RuleContext request) throws
        TransformationException {
      // A null value comes back as null rather than being rejected. Any other type, such as a
      // List, raises TransformationException with the value in the message.
      if ( bean == null )
        return null;
      if ( bean instanceof String ||
           bean instanceof Boolean ||
           bean instanceof Integer ||
           bean instanceof Long ||
           bean instanceof Float ||
           bean instanceof Double ||
           bean instanceof Character ||
           bean instanceof Byte ||
           bean instanceof Short
         )
        return bean;
      else
        throw new TransformationException("Bean should denote a primitive type or a String. (bean='"+bean+"'." );
    }
  }
}
