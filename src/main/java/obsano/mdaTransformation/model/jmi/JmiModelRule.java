/*
 * Abstract rule that accepts objects of the class held in classtype. When executed on a JMI
 * package extent, it passes each root object of that extent back to the transformation engine and
 * returns no result of its own.
 */
package obsano.mdaTransformation.model.jmi;

import obsano.mdaTransformation.RuleContext;
import obsano.mdaTransformation.TransformationException;
import obsano.mdaTransformation.rules.RuleBase;

import java.util.Collection;
import java.util.Iterator;

import javax.jmi.reflect.RefPackage;

public abstract class JmiModelRule
  extends RuleBase
{

  protected Class classtype;

  public JmiModelRule()
    throws ClassNotFoundException
  {
  }


  public boolean isAllowed(final Object object, final RuleContext request) {
    return classtype.isInstance(object);
  }


  public Object execute(final Object bean, final RuleContext request)
    throws TransformationException
  {

    // The bean must be a RefPackage; any other type fails the cast.
    Collection roots = JmiModelCreateUtils.getRoots((RefPackage) bean);
    for (Iterator iter = roots.iterator(); iter.hasNext();) {
      final Object root = iter.next();
      request.engineContext.engine.transform(root, request);
    }

    return null;
  }
}
