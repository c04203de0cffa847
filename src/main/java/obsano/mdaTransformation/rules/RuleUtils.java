package obsano.mdaTransformation.rules;

/**
 * Names shared by the rules.
 */
public class RuleUtils {

	/** The attribute under which a rule's destination bean is published. */
	public static final String DST_BEAN_NAME = "dst";
}
