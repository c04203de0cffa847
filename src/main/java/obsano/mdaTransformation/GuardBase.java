package obsano.mdaTransformation;

/**
 * Guard with an empty life cycle.
 */
public abstract class GuardBase implements Guard {

	/**
	 * Left empty; a guard that needs the engine context overrides it.
	 */
	public void engineStart(EngineContext context) {
	}

	public void engineFinish() {
	}
}
