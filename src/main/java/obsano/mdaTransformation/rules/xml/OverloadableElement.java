package obsano.mdaTransformation.rules.xml;

/**
 * Overloadable element.<br>
 * Member name represent an operation that could be reused from a rule class to another.<br>
 * Generally it represent a well know operation.<br>
 * 
 * An overloadable element can be used in several specialized rule to achive a
 * redefinition of parent global problem solving.
 * <br>
 * 
 */
public interface OverloadableElement
{
  /**
   * Name of the operation that a specialized rule may redefine.
   */
  public String getMemberName();
  
  public void setMemberName(String memberName);
}
