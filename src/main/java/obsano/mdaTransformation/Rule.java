package obsano.mdaTransformation;

/**
 * A transformation rule: guarded by isAllowed, run by execute, filed under its name.
 */
public interface Rule extends EngineLifeCycle {

	public boolean isAllowed(Object bean, RuleContext request) throws TransformationException;

	public Object execute(Object bean, RuleContext request) throws TransformationException;

	/**
	 * The name that transform uses to find the rule when it is called by name.
	 */
	public String getRuleName();
}
