package obsano.mdaTransformation.rules;

import java.util.Collection;
import java.util.Vector;

/**
 * Several values handled as one argument or one result (e.g. the parameters of a rule).
 */
public class PropertyValues extends Vector {

	public PropertyValues() {
		super();
	}

	public PropertyValues(int initialCapacity) {
		super(initialCapacity);
	}

	/**
	 * Copies the elements in the collection's iteration order; the engine never splits this type.
	 */
	public PropertyValues(Collection collection) {
		super(collection);
	}
}
