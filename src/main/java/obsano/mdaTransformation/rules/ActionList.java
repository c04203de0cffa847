/*
 * Groups actions into one action that runs each, in insertion order, on the same object and
 * request, and passes engine start and finish on to each. The list is created on the first add,
 * and every accessor treats a missing list as empty.
 */
package obsano.mdaTransformation.rules;

import obsano.mdaTransformation.Action;
import obsano.mdaTransformation.ActionBase;
import obsano.mdaTransformation.EngineContext;
import obsano.mdaTransformation.RuleContext;
import obsano.mdaTransformation.TransformationException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class ActionList extends ActionBase {
    protected List actions;

    public void add(Action action) {
        if (actions == null) {
            actions = new ArrayList();
        }

        actions.add(action);
    }

    public Action get(int index) {
        if (actions == null) {
            return null;
        }

        // Before the first add, any index gives null; after that, an out-of-range index throws
        // IndexOutOfBoundsException.
        return (Action) actions.get(index);
    }

    public boolean remove(Action action) {
        if (actions == null) {
            return false;
        }
        return actions.remove(action);
    }

    public Iterator iterator() {
        if (actions == null) {
            return Collections.EMPTY_LIST.iterator();
        }
        return actions.iterator();
    }

    /**
     * Keeps the last non-null result. For actions returning "a", null, "b", null, the result is
     * "b". It is null only when all actions return null or there are none. An exception from one
     * action stops the ones after it.
     */
    public Object execute(Object object, RuleContext request) throws TransformationException {
        Iterator iterator = iterator();

        Object lastRes = null;
        while (iterator.hasNext()) {
            Object res = ((Action) iterator.next()).execute(object, request);
            if (res != null) {
                lastRes = res;
            }
        }
        return lastRes;
    }

    public void engineStart(EngineContext context) {
        Iterator iterator = iterator();
        while (iterator.hasNext()) {
            ((Action) iterator.next()).engineStart(context);
        }
    }

    public void engineFinish() {
        Iterator iterator = iterator();
        while (iterator.hasNext()) {
            ((Action) iterator.next()).engineFinish();
        }
    }
}
