package obsano.mdaTransformation.rules.xml;

import obsano.mdaTransformation.rules.PropertyValues;

import java.util.Collection;

/**
 * A list of argument values, held as {@link PropertyValues}.
 * @see PropertyValues
 */
public class Arguments extends PropertyValues {

    /**
     * Each constructor passes straight to PropertyValues, so capacity and copying behave as they
     * do there.
     */
    public Arguments() {
        super();
    }

    public Arguments(int initialCapacity) {
        super(initialCapacity);
    }

    public Arguments(Collection collection) {
        super(collection);
    }
}
