package obsano.mdaTransformation;

/**
 * A model, helper, rule, bean or value looked up by name is not there.
 */
public class NotFoundException extends TransformationException {

	/**
	 * The message names what was looked up, e.g. the uri or the rule name.
	 */
	public NotFoundException(String msg) {
		super(msg);
	}
}
