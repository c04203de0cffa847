/*
 * Base for selectors that read one named property of an object through a PropertyUtil. The value
 * read is handed to the subclass's compare, which tests it against the fixed value held in the
 * selector.
 */
package obsano.mdaTransformation.model.selectors;

import obsano.mdaTransformation.TransformationException;
import obsano.mdaTransformation.model.PropertySelector;
import obsano.mdaTransformation.model.PropertyUtil;

public abstract class CompareSelector implements PropertySelector {
    protected PropertyUtil propertyUtil;
    protected String propertyName;
    protected Object value;

    public CompareSelector(PropertyUtil propertyUtil, String propertyName, Object value) {
        this.propertyUtil = propertyUtil;
        this.propertyName = propertyName;
        this.value = value;
    }

    /**
     * Any exception from the property read or from compare, runtime ones included, is wrapped in a
     * TransformationException naming the property, so callers deal with one checked failure type.
     */
    public boolean isMatching(Object object) throws TransformationException {
        try {
            Object propertyValue = propertyUtil.getProperty(object, propertyName);
            return compare(propertyValue);
        } catch (Exception ex) {
            throw new TransformationException("Can't get property value '" +propertyName +"'.", ex);
        }
    }

    protected abstract boolean compare(Object propertyValue);

    public String getPropertyName() {
        return propertyName;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public void setPropertyName(String propertyName) {
        this.propertyName = propertyName;
    }
}
