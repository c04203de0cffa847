package obsano.mdaTransformation.rules.xml;

import obsano.mdaTransformation.NotFoundException;
import obsano.mdaTransformation.RuleContext;
import obsano.mdaTransformation.TransformationException;

/**
 * A condition that holds only when the object is the outermost package of the model found for the uri.<br>
 */
public class SelectModelCondition
  extends Condition
{
  protected String uri;
  
  // MyOperations ...
  
  public String getUri()
  {
    return uri;
  }
  
  public void setUri(String aUri)
  {
    uri = aUri;
  }

  // TransformationRule implementation ...

  /**
   * Does nothing.
   */
  public Object execute(Object object, RuleContext request)
    throws TransformationException
  {
    return null;
  }

  public boolean isAllowed(Object bean, RuleContext request)
    throws TransformationException
  {
    try
    {
      // A uri with no model, null included, is reported as a NotFoundException naming this
      // condition; any other failure goes on as it is.
      return request.engineContext.getModel(uri).isModelOutermostPackage(bean);
    }
    catch (NotFoundException ex)
    {
      throw new NotFoundException("'" + getClass().getName() + "': Can't get model for uri '" + uri + "'.");
    }
  }
}
