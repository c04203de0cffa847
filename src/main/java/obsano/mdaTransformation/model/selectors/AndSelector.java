/*
 * Combines property selectors with a logical AND. An object matches only when every held selector
 * matches it; the selectors are checked in list order and checking stops at the first failure.
 */
package obsano.mdaTransformation.model.selectors;

import obsano.mdaTransformation.TransformationException;
import obsano.mdaTransformation.model.PropertySelector;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class AndSelector implements PropertySelector {
    protected List selectors;

    public AndSelector(List selectors) {
        this.selectors = selectors;
    }

    public AndSelector(PropertySelector left, PropertySelector right) {
        List list = new ArrayList(2);
        list.add(left);
        list.add(right);
        this.selectors = list;
    }

    /**
     * Arrays.asList gives a fixed-size list backed by the array, so add() on a selector built this
     * way throws UnsupportedOperationException.
     */
    public AndSelector(PropertySelector[] selectors) {
        this.selectors = Arrays.asList(selectors);
    }

    public void add(PropertySelector selector) {
        if (selectors == null) {
            selectors = new ArrayList();
        }
        selectors.add(selector);
    }

    public boolean isMatching(Object object) throws TransformationException {
        // With no list, the object is refused. An empty but non-null list accepts it, because the
        // loop never runs.
        if (selectors == null) {
            return false;
        }
        for (Iterator iter=selectors.iterator(); iter.hasNext();) {
            PropertySelector cur = (PropertySelector) iter.next();
            if (!cur.isMatching(object)) {
                return false;
            }
        }

        return true;
    }
}
