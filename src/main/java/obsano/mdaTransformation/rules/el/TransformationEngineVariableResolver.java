package obsano.mdaTransformation.rules.el;

import obsano.mdaTransformation.RuleContext;

import org.apache.taglibs.standard.lang.jstl.VariableResolver;

/**
 * A resolver for the Expression Language (EL) syntax. The way any variable is
 * resolved is by asking the {@link obsano.mdaTransformation.RuleContext 
 * RuleContext} passed as context for the value of the variable given by
 * its name.
 * @see ExpressionEvaluator
 */
public class TransformationEngineVariableResolver implements VariableResolver {

    /**
     * Resolves the variable <code>name</code> over the given 
     * <code>context</code> parameter. Because the generic resolve 
     * method receives the context as an Object, we've to cast it to 
     * {@link obsano.mdaTransformation.RuleContext RuleContext} and 
     * make use of the convenience method which takes the actual name of the 
     * variable sought.
     * @see #resolveVariable(String, obsano.mdaTransformation.RuleContext)
     */
    public Object resolveVariable(String name,
                                  Object context) {
        // The cast holds only because Evaluator always passes a RuleContext as context; any other
        // object passed here would cause a ClassCastException.
        return resolveVariable(name, (RuleContext) context);
    }

    /**
     * Asks the {@link obsano.mdaTransformation.RuleContext RuleContext} for the 
     * value associated with name <code>name</code>.
     */
    public Object resolveVariable(String name,
                                  RuleContext request) {
        // A name that is missing from the context resolves to whatever getAttribute returns for
        // it, so this resolver itself adds no error for unknown variables.
        return request.getAttribute(name);
    }
}
