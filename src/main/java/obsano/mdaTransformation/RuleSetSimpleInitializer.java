/*
 * An engine initializer whose initialize leaves the engine unchanged.
 */
package obsano.mdaTransformation;

public class RuleSetSimpleInitializer implements EngineInitializer {

	public void initialize(MappingRuleEngine engine) {
		// no initialization needed
	}

}
