package obsano.mdaTransformation.rules.el;

import obsano.mdaTransformation.RuleContext;
import obsano.mdaTransformation.TransformationException;

/**
 * Abstraction for the evaluation of an expression string.
 * <p>To allow the evaluation of an expression within the current context -- 
 * usually a {@link obsano.mdaTransformation.RuleContext RuleContext} -- an
 * ExpressionEvaluator needs a {@link VariableResolver} which conforms to the 
 * evaluator's grammar, so it's the implementation of the ExpressionEvaluator 
 * which decides what is a variable.</p>
 * @see Evaluator 
 * @see VariableResolver
 */
public interface ExpressionEvaluator {

    /**
     * Evaluates the given expression over the given request.
     */
    public Object evaluate(String expression, 
            Class expectedType,
            RuleContext request) throws TransformationException;
}
