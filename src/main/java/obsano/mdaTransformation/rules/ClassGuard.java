/*
 * Guards on the Java class of the object. It checks either the exact class or, when subclasses are
 * considered, uses Class.isInstance, which also accepts implementers of an interface.
 */
package obsano.mdaTransformation.rules;

import obsano.mdaTransformation.GuardBase;
import obsano.mdaTransformation.RuleContext;

public class ClassGuard extends GuardBase {
    protected Class classtype;
    protected boolean considerSubClasses;

    public ClassGuard() {
    }

    /**
     * Class.forName loads and initializes the named class; an unknown name propagates
     * ClassNotFoundException.
     */
    public ClassGuard(String classname, boolean considerSubClasses) throws ClassNotFoundException {
        this.classtype = Class.forName(classname);
        this.considerSubClasses = considerSubClasses;
    }

    public ClassGuard(Class classtype, boolean considerSubClasses) {
        this.classtype = classtype;
        this.considerSubClasses = considerSubClasses;
    }

    public boolean isAllowed(Object object, RuleContext request) {
        if (considerSubClasses) {
            // isInstance is false for null, so null is refused on this path too.
            return classtype.isInstance(object);
        }
        // Exact class only, so a subclass instance is refused, and so is null.
        return object != null && object.getClass() == classtype;
    }

    public Class getClasstype() {
        return classtype;
    }

    public void setClasstype(Class aClasstype) {
        classtype = aClasstype;
    }

    public boolean getConsiderSubClasses() {
        return considerSubClasses;
    }

    public void setConsiderSubClasses(boolean aConsiderSubClasses) {
        considerSubClasses = aConsiderSubClasses;
    }
}
