package obsano.mdaTransformation;

/**
 * Fills an engine (context, models, rule sets) before it runs.
 */
public interface EngineInitializer {

	/**
	 * MappingRuleEngine.initialize passes any exception on unchanged.
	 */
	public void initialize(MappingRuleEngine engine) throws Exception;
}
