package obsano.mdaTransformation.rules.xml;

/**
 * Base for XML-configured guards. The array holds the property operands attached to the guard.
 */
public abstract class Guard implements obsano.mdaTransformation.Guard {

 /**
  * @link aggregationByValue
  * @associates <{Property}>
  */
 public Property[] properties;
}
