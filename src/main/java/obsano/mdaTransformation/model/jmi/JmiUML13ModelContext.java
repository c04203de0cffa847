/*
 * Model context whose model utility is a JmiUML13ModelUtil over the given extent.
 */
package obsano.mdaTransformation.model.jmi;

import javax.jmi.reflect.RefPackage;

public class JmiUML13ModelContext
  extends JmiModelContext
{

  public JmiUML13ModelContext(final RefPackage pkg) {
    super(new JmiUML13ModelUtil(pkg));
  }
}
