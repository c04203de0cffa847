/*
 * Evaluates rule expressions with one evaluator held in a static field and shared by every caller.
 * The two public methods only fix the expected result type, Object or String, before handing the
 * expression over.
 */
package obsano.mdaTransformation.rules.el;

import obsano.mdaTransformation.RuleContext;
import obsano.mdaTransformation.TransformationException;

/**
 * Evaluates the EL expressions of the rules over a rule context.
 */
public class ExpressionEvaluatorManager {

	protected static ExpressionEvaluator evaluator = new Evaluator();

	/**
	 * A null expression gives null.
	 */
	public static Object evaluateObject(String expression, RuleContext request) throws TransformationException {
		return evaluate(expression, Object.class, request);
	}

	public static String evaluateString(String expression, RuleContext request) throws TransformationException {
		return (String)evaluate(expression, String.class, request);
	}

	/**
	 * A null expression returns here, so the evaluator is never called with null.
	 */
	protected static Object evaluate(String expression, Class expectedType, RuleContext request) throws TransformationException {
		if (expression == null) {
			return null;
		}
		return evaluator.evaluate(expression, expectedType, request);
	}
}
