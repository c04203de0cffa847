package obsano.mdaTransformation.rules.el;

import obsano.mdaTransformation.RuleContext;
import obsano.mdaTransformation.TransformationException;

import org.apache.taglibs.standard.lang.jstl.ELEvaluator;
import org.apache.taglibs.standard.lang.jstl.ELException;

/**
 * An evaluator for the Expression Language (EL) syntax used in JavaServerPages 
 * (JSP).
 * @see ExpressionEvaluator
 */
public class Evaluator implements ExpressionEvaluator {

    /**
     * The one and only ELEvaluator. 
     */
    protected static ELEvaluator evaluator = 
                        new ELEvaluator(new TransformationEngineVariableResolver());

    /**
     * Evaluate the given expression string over the given request.
     */
    public Object evaluate(String expression, 
            Class expectedType,
            RuleContext ruleContext) throws TransformationException {
        try {
            // The RuleContext is handed to the ELEvaluator as its page context, so
            // TransformationEngineVariableResolver receives it as the context argument and
            // resolves every variable against it.
            return evaluator.evaluate(expression, 
                                        ruleContext, 
                                        expectedType, 
                                        null,
                                        null);
        } catch (ELException ex) {
            // An ELException is wrapped so that callers deal with one checked exception type,
            // whatever the expression grammar.
            throw new TransformationException(ex);
        }
    }
}
