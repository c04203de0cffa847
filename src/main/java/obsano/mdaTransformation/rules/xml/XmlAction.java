package obsano.mdaTransformation.rules.xml;

import obsano.mdaTransformation.ActionBase;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * XML Abstract superclass of Actions.
 * XML class hierarchy are dedicated to construction of a model tree and are expressed
 * in no class that directly represent abstract classes.
 * Abstract functionalities are expressed in abstract interfaces.
 * 
 */
public abstract class XmlAction extends ActionBase
  implements 
  obsano.mdaTransformation.Action, // Transformation level
  TagUse, OverloadableElement // XML rule level interface
{

  //**************************************************************
  // internal objects
  //**************************************************************

  // Logging stuff
  static protected Log ruleLog = LogFactory.getLog("obsano.mdaTransformation.RuleLog");
  /**
   * Shared loggers looked up by fixed names, one for rule-level messages and one for engine-level
   * messages.
   */
  static protected Log engineLog = LogFactory.getLog("obsano.mdaTransformation.EngineLog");


  //**************************************************************
  // Attributes
  //**************************************************************

  protected String use;
  protected String memberName;

  //**************************************************************************
  // Getters/Setters
  //**************************************************************************
  public String getMemberName() { return memberName; }
  public void setMemberName(String aMemberName) { memberName = aMemberName; }

  public String getUse() { return use; }
  public void setUse(String use) { this.use = use; }
  /**
   * Only "optional", in any letter case, makes the element optional. A null use or any other value
   * means it is required.
   */
  public boolean isOptional() { return OPTIONAL_USE.equalsIgnoreCase(use); }
  
}
