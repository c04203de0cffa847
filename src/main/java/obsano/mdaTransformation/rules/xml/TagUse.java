package obsano.mdaTransformation.rules.xml;

/**
 * A tag use is a tag annotation applied to a defined tag that control the cardinality of
 * this tag.<br>
 * The following keywords can be stored in the use tag attribute.<br>
 * <br>
 * REQUIRED : An object with this requirement attribute must be provided.<br>
 * OPTIONAL : This attribute is not required.<br>
 */
public interface TagUse
{
  /**
   * Keyword values for the use attribute; they are lower case.
   */
  public static final String OPTIONAL_USE = "optional";
  
  public static final String REQUIRED_USE = "required";
  
  public String getUse();
  
  public void setUse(String use);
}
