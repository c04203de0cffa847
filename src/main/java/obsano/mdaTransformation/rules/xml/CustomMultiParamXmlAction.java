/*
 * Base for custom actions with several inputs and outputs. execute reads all source property
 * values and lets the subclass fill one result slot per destination property. It then writes those
 * slots back through the destination properties and returns null.
 */
package obsano.mdaTransformation.rules.xml;

import obsano.mdaTransformation.RuleContext;
import obsano.mdaTransformation.TransformationException;
import obsano.mdaTransformation.rules.PropertyValues;

public abstract class CustomMultiParamXmlAction
    extends CompositeMultiParamXmlAction implements obsano.mdaTransformation.Action {

  public abstract void executeAction( PropertyValues args, PropertyValues res, RuleContext request ) throws TransformationException;

  public Object execute(Object bean, RuleContext request) throws TransformationException {
    PropertyValues args = srcProperties.getPropertyValues(bean, request);
    PropertyValues res = new Arguments(dstProperties.size()+1);
    res.setSize(dstProperties.size());

    executeAction( args, res, request );
    dstProperties.setPropertyValues(bean, request, res);
    // it does not produce any result!
    return null;
  }
}
