package obsano.mdaTransformation;

/**
 * Start and finish notifications that the engine sends around one transformation run.
 */
public interface EngineLifeCycle {

	/**
	 * Sent once before a run; runTransform sends engineFinish even when the run fails.
	 */
	public void engineStart(EngineContext context);

	public void engineFinish();
}
