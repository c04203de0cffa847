/*
 * Holds an ordered list of guards for subclasses to combine in isAllowed, and passes engine start
 * and finish to every held guard in insertion order. The list is created lazily on the first add.
 * Before that, iterator() gives an empty iterator, get() returns null and remove() returns false.
 */
package obsano.mdaTransformation.rules;

import obsano.mdaTransformation.EngineContext;
import obsano.mdaTransformation.Guard;
import obsano.mdaTransformation.RuleContext;
import obsano.mdaTransformation.TransformationException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public abstract class CompositeGuard implements Guard {
    protected List guards;

    public void add(Guard guard) {
        if (guards == null) {
            guards = new ArrayList();
        }
        guards.add(guard);
    }

    public boolean remove(Guard guard) {
        if (guards == null) {
            return false;
        }
        // Removal uses equals and drops only the first matching occurrence when a guard was added
        // twice.
        return guards.remove(guard);
    }

    public Guard get(int index) {
        if (guards == null) {
            return null;
        }
        return (Guard) guards.get(index);
    }

    public Iterator iterator() {
        if (guards == null) {
            return Collections.EMPTY_LIST.iterator();
        }
        return guards.iterator();
    }

    public void engineStart(EngineContext context) {
        Iterator iterator = iterator();
        while (iterator.hasNext()) {
            ((Guard) iterator.next()).engineStart(context);
        }
    }

    public void engineFinish() {
        Iterator iterator = iterator();
        while (iterator.hasNext()) {
            ((Guard) iterator.next()).engineFinish();
        }
    }

    public abstract boolean isAllowed(Object object, RuleContext request) throws TransformationException;
}
