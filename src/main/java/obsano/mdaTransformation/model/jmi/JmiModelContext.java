package obsano.mdaTransformation.model.jmi;

import obsano.mdaTransformation.model.ModelUtil;
import obsano.mdaTransformation.model.PropertyUtil;
import obsano.mdaTransformation.model.SimpleConceptNamesTranslator;
import obsano.mdaTransformation.model.SimpleModelContext;
import obsano.mdaTransformation.model.SimplePropertyUtil;

import javax.jmi.reflect.RefPackage;

public class JmiModelContext 
  extends SimpleModelContext
{

  public JmiModelContext(final RefPackage outermostRefPackage) {
    setNameTranslator(new SimpleConceptNamesTranslator());
    setProperty(new SimplePropertyUtil());
    // The property util must be set before this line, because the JmiModelUtil is built from
    // getProperty().
    setModelUtil(new JmiModelUtil(getProperty(), outermostRefPackage));
  }

  /**
   * Creates the JmiModelContext for the provided JmiModelUtil.
   * This constructor should not be called directly, there should be a subclass
   * JmiModelContext related to each JmiModelUtil and that subclass should
   * instantiate the corresponding JmiModelUtil and call this constructor.
   * @param modelUtil - a JmiModelUtil for the generated JmiModelContext
   */
  protected JmiModelContext(final JmiModelUtil modelUtil) {
    setNameTranslator(new SimpleConceptNamesTranslator());
    setProperty(new SimplePropertyUtil());
    setModelUtil(modelUtil);
    // The util was built without a PropertyUtil, so it gets the context's one here; until this
    // runs its propUtil is null.
    modelUtil.setPropertyUtil(getProperty());
  }

  /**
   * The caller supplies both utils, and nothing links them here; the model util must already hold
   * the PropertyUtil it needs.
   */
  protected JmiModelContext(final PropertyUtil propUtil, final ModelUtil modelUtil) {
    setNameTranslator(new SimpleConceptNamesTranslator());
    setProperty(propUtil);
    setModelUtil(modelUtil);
  }

}
