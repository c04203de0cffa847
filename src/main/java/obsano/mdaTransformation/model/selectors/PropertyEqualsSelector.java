/*
 * Matches when the property value equals the selector's value by equals(). Two nulls count as
 * equal, and null against non-null counts as unequal.
 */
package obsano.mdaTransformation.model.selectors;

import obsano.mdaTransformation.model.PropertyUtil;

public class PropertyEqualsSelector extends CompareSelector {
    public PropertyEqualsSelector(PropertyUtil propertyUtil, String propertyName, Object value) {
        super(propertyUtil, propertyName, value);
    }

    protected boolean compare(Object propertyValue) {
		if (propertyValue == null) {
			return value == null;
		}
		else {
			return propertyValue.equals(value);
		}
    }
}
