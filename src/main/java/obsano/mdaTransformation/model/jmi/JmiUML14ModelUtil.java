/*
 * Reads UML 1.4 stereotype data from model elements through the JMI reflective interface, where
 * each element is a RefObject whose features are read by name with refGetValue. A stereotype is
 * picked by comparing the given string to the "baseClass" value of each entry in the element's
 * "stereotype" collection. The tagged-value lookup first finds that stereotype entry and then
 * searches the tags attached to it.
 */
package obsano.mdaTransformation.model.jmi;

import obsano.mdaTransformation.NotFoundException;
import obsano.mdaTransformation.TransformationException;
import obsano.mdaTransformation.model.PropertyUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.jmi.reflect.RefObject;
import javax.jmi.reflect.RefPackage;

public class JmiUML14ModelUtil extends JmiModelUtil {
    public JmiUML14ModelUtil() {
        throw new UnsupportedOperationException("Not yet implemented.");
    }

    protected JmiUML14ModelUtil(RefPackage outermostRefPackage) {
        super(outermostRefPackage);
    }

    public JmiUML14ModelUtil(PropertyUtil propUtil, RefPackage outermostRefPackage) {
        super(propUtil, outermostRefPackage);
    }

    /**
     * Returns the first entry of the element's "stereotype" collection, in iteration order, whose
     * "baseClass" equals the given name, or null when none does. The object must be a RefObject or
     * the cast throws ClassCastException, and a null name throws NullPointerException on equals.
     */
    protected RefObject getStereotype(Object object, String stereotype) {
        RefObject modelElement = (RefObject) object;
        Collection stereotypes = (Collection) modelElement.refGetValue("stereotype");
        for (Iterator iter=stereotypes.iterator(); iter.hasNext();) {
            RefObject stereotypeElement = (RefObject) iter.next();
            if (stereotype.equals(stereotypeElement.refGetValue("baseClass"))) {
                return stereotypeElement;
            }
        }
        return null;
    }

    /**
     * Runs the same test as getStereotype, so this is true exactly when getStereotype would return
     * non-null.
     */
    public boolean isStereotyped(Object object, String stereotype) {
        RefObject modelElement = (RefObject) object;
        Collection stereotypes = (Collection) modelElement.refGetValue("stereotype");
        for (Iterator iter=stereotypes.iterator(); iter.hasNext();) {
            RefObject stereotypeElement = (RefObject) iter.next();
            if (stereotype.equals(stereotypeElement.refGetValue("baseClass"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Copies the collection into a new ArrayList, so callers can change the list without touching
     * the element's own collection.
     */
    public List getStereotypes(Object object) {
        RefObject modelElement = (RefObject) object;
        Collection stereotypes = (Collection) modelElement.refGetValue("stereotype");
        List res = new ArrayList(stereotypes);
        return res;
    }

    public void addStereotype(Object object, String stereotype) {
        throw new UnsupportedOperationException("Not yet implemented.");
    }

    /**
     * Searches the tags of the stereotype entry, not of the model element itself. Each tag's
     * "type" is read as a tag definition whose "tagType" must equal attributeName and whose
     * "owner" must have a "baseClass" equal to the stereotype name. For example, ("entity",
     * "table") returns the "dataValue" of the first tag whose definition has tagType "table" and
     * an owner with baseClass "entity".
     */
    public Object getStereotypeTaggedValue(Object object, String stereotype, String attributeName) throws TransformationException {
        RefObject modelElement = getStereotype(object, stereotype);
        if (modelElement == null) {
            throw new NotFoundException("Can't find stereotype '" +stereotype +"'.");
        }
        Collection tagValues = (Collection) modelElement.refGetValue("taggedValue");
        for (Iterator iter=tagValues.iterator(); iter.hasNext();) {
            RefObject tag = (RefObject) iter.next();
            RefObject tagDef = (RefObject) tag.refGetValue("type");
            RefObject tagStereotype = (RefObject) tagDef.refGetValue("owner");
            // A tag definition with no owner cannot match, so it is skipped before its owner is
            // dereferenced.
            if (tagStereotype == null) {
                continue;
            }
            String tagName = (String) tagDef.refGetValue("tagType");
            String sterotypeName = (String) tagStereotype.refGetValue("baseClass");

            if (attributeName.equals(tagName) && stereotype.equals(sterotypeName)) {
                return tag.refGetValue("dataValue");
            }
        }

        // A value of null in "dataValue" is returned as is. This exception is thrown when no tag
        // matched, as the one above is when the element does not carry the stereotype.
        throw new NotFoundException("Can't find tagValue '" +attributeName +"', '" +stereotype +"'.");
    }

    public void setStereotypeTaggedValue(Object object, String stereotype, String attributeName, Object value) throws TransformationException {
        throw new UnsupportedOperationException("Not yet implemented.");
    }
}
