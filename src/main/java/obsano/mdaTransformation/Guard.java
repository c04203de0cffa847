package obsano.mdaTransformation;

/**
 * Decides whether a rule may be applied to a bean.
 */
public interface Guard extends EngineLifeCycle {

	/**
	 * A rule applied by name runs without this check.
	 */
	public boolean isAllowed(Object bean, RuleContext request) throws TransformationException;
}
