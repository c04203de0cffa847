package obsano.mdaTransformation.rules.xml;

import obsano.mdaTransformation.ActionBase;
import obsano.mdaTransformation.RuleContext;
import obsano.mdaTransformation.TransformationException;
import obsano.mdaTransformation.model.jmi.JmiModelCreateUtils;

import java.util.Collection;
import java.util.Iterator;

import javax.jmi.reflect.RefPackage;

/**
 * Navigates the roots of a JMI model
 *
 */
public class TransformJmiModelRootsAction
  extends CompositeXmlAction
{

  public TransformJmiModelRootsAction()
  {
    super();
    // No source or destination property is needed, because the bean itself is the model package
    // whose roots are walked.
    isSrcPropertyRequired = false;
    isDstPropertyRequired = false;
    action = new TransformAction();
  }

  /**
   * Transform each root of the model
   */
  class TransformAction
    extends ActionBase
  {
    
    /**
     * The bean must be a RefPackage, or the cast below throws ClassCastException.
     */
    public Object execute(Object bean, RuleContext request) throws TransformationException {

      System.out.println("Walk roots");
      
      // determine the roots of the source model
      Collection roots = JmiModelCreateUtils.getRoots((RefPackage)bean);
      
      // warn the user if no roots are found
      Iterator iter = roots.iterator();
      // An empty model only prints a warning. Nothing is transformed and the method still returns
      // null.
      if (!iter.hasNext())
      {
        System.out.println("  Warning - no roots found for model '" + bean +"'");
      }
      
      // navigate all roots and transform them
      while(iter.hasNext())
      {
        Object cur = iter.next();
        
        // Each root goes back through the engine with the same request.
        request.engineContext.engine.transform(cur, request);
      }
      return null;
    }
  }
}
