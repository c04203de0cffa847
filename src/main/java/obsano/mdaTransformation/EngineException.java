package obsano.mdaTransformation;

/**
 * Failure while the engine is set up or run.
 */
public class EngineException extends TransformationException {

	public EngineException(String msg) {
		super(msg);
	}

	/**
	 * Keeps the cause so the underlying failure shows in the stack trace.
	 */
	public EngineException(String msg, Throwable cause) {
		super(msg, cause);
	}
}
