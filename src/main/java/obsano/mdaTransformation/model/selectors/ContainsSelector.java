/*
 * Matches when a list-valued property contains the selector's value, or when a non-list property
 * is that very object.
 */
package obsano.mdaTransformation.model.selectors;

import obsano.mdaTransformation.model.PropertyUtil;

import java.util.Iterator;
import java.util.List;

public class ContainsSelector extends CompareSelector {
    public ContainsSelector(PropertyUtil propertyUtil, String propertyName, Object value) {
        super(propertyUtil, propertyName, value);
    }

    protected boolean compare(Object propertyValue) {
        if (propertyValue instanceof List) {
            return compareListToValue((List) propertyValue);
        }
        // Non-list values are compared by identity, not equals, so an equal but distinct String
        // does not match, while null matches null.
        return value == propertyValue;
    }

    protected boolean compareListToValue(List propertyValue) {
        for (Iterator iter = propertyValue.iterator(); iter.hasNext();) {
            Object toCompare = iter.next();
            // Uses the element's equals(); a null element matches only a null value.
            if (toCompare == null ? value == null : toCompare.equals(value)) {
                return true;
            }
        }

        return false;
    }
}
