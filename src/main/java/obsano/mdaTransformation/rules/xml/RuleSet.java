package obsano.mdaTransformation.rules.xml;

/**
 * A set of {@link Rule}s with some Xml custom declaration.
 *
 */
public class RuleSet
  extends obsano.mdaTransformation.RuleSet
{
  /**
   * False unless setDefault(true) is called.
   */
  protected boolean isDefaultRuleSet = false;

  public void setDefault(boolean isDefault)
  {
    isDefaultRuleSet = isDefault;
  }

  public boolean getDefault()
  {
    return isDefaultRuleSet;
  }
}
