package obsano.mdaTransformation.model;

import obsano.mdaTransformation.TransformationError;
import obsano.mdaTransformation.TransformationException;

/** Adaptor class that allow the use of a PropertySelector with PropertyUtils.
 */
class PropertySelectorWrapper implements obsano.mdaTransformation.utils.PropertySelector {
				
    private final PropertySelector wrappedSelector;
				
    PropertySelectorWrapper(PropertySelector selector) {
	wrappedSelector = selector;
    }
				
    /**
     * This override declares no checked exception, so a TransformationException from the wrapped
     * selector is rethrown wrapped in a TransformationError.
     */
    public boolean isMatching(final Object object) {
	try {
	    return wrappedSelector.isMatching(object);
	} catch (TransformationException ex) {
	    throw new TransformationError(ex);
	}
    }
				
}// class PropertySelectorWrapper
