package obsano.mdaTransformation.rules;

import obsano.mdaTransformation.TransformationException;

/**
 * Ends a rule's action sequence early with the given value as the rule's result.
 */
public class ReturnException extends TransformationException {

	protected Object returnValue;

	/**
	 * Ends the sequence as a control signal, not a failure; the value may be null.
	 */
	public ReturnException(Object returnValue) {
		this.returnValue = returnValue;
	}

	public Object getReturnValue() {
		return returnValue;
	}
}
