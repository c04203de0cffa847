package obsano.mdaTransformation.model.jmi;

import javax.jmi.reflect.RefPackage;

/**
 * UML 1.4 context built on its own model util.
 */
public class JmiUML14ModelContext
  extends JmiModelContext
{

  public JmiUML14ModelContext(final RefPackage pkg) {
    super(new JmiUML14ModelUtil(pkg));
  }
}
