/*
 * Base for custom actions with one input. execute reads the source value, lets the subclass
 * compute a result, stores it through setDstValue and returns what that call returns.
 */
package obsano.mdaTransformation.rules.xml;

import obsano.mdaTransformation.RuleContext;
import obsano.mdaTransformation.TransformationException;

public abstract class CustomSingleParamXmlAction
    extends CompositeXmlAction implements obsano.mdaTransformation.Action {

  protected abstract Object executeAction(Object srcValue, RuleContext request) throws TransformationException;

  public Object execute(Object bean, RuleContext request) throws TransformationException {
    Object srcValue = null;
    try {
      srcValue = getSrcValue(bean, request);
    }
    catch (TransformationException ex) {
      if ( isOptional() )
        return null;
      else
        throw ex;
    }
    Object res = executeAction(srcValue, request);
    res = setDstValue(bean, request, res);
    return res;
  }
}
