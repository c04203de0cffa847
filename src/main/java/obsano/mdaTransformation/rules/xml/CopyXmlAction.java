/*
 * Gives CompositeXmlAction an inner action that returns its input bean unchanged, null included,
 * and makes the source property optional.
 */
package obsano.mdaTransformation.rules.xml;

import obsano.mdaTransformation.ActionBase;
import obsano.mdaTransformation.RuleContext;
import obsano.mdaTransformation.TransformationException;

public class CopyXmlAction extends CompositeXmlAction {
  public CopyXmlAction() {
    isSrcPropertyRequired = false;
    action = new CopyAction();
  }
  class CopyAction extends ActionBase {
    public Object execute(Object bean, RuleContext request) throws
        TransformationException {
      return bean;
    }
  }
}
