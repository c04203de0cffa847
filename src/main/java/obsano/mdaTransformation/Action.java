package obsano.mdaTransformation;

/**
 * A task run by a rule on a bean; its result is the action's output.
 */
public interface Action extends EngineLifeCycle {

	/**
	 * Called with the argument of the rule being applied and that rule's request.
	 */
	public Object execute(Object bean, RuleContext request) throws TransformationException;
}
