package obsano.mdaTransformation;

/**
 * Action with an empty life cycle.
 */
public abstract class ActionBase implements Action {

	/**
	 * Both notifications do nothing here; subclasses override only what they need.
	 */
	public void engineStart(EngineContext context) {
	}

	public void engineFinish() {
	}
}
