/*
 * Allows an object only if every held guard allows it, asking them in order and stopping at the
 * first refusal. With no guards it allows everything.
 */
package obsano.mdaTransformation.rules;

import obsano.mdaTransformation.Guard;
import obsano.mdaTransformation.RuleContext;
import obsano.mdaTransformation.TransformationException;

import java.util.Iterator;

public class AndCompositeGuard extends CompositeGuard {
    public boolean isAllowed(Object object, RuleContext request) throws TransformationException {
        Iterator iterator = iterator();
        while (iterator.hasNext()) {
            Guard guard = (Guard) iterator.next();
            if (!guard.isAllowed(object, request)) {
                return false;
            }
        }
        return true;
    }
}
