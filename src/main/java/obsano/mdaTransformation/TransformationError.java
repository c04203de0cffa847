/*
 * An Error that passes its message and cause to the standard Error constructors, with the same
 * constructors and rule-trace method names as TransformationException.
 */
package obsano.mdaTransformation;

import java.io.PrintWriter;
import java.util.List;

public class TransformationError extends Error {

	protected List ruleStackTrace;
	
	public TransformationError() {
	}
	
	public TransformationError(String msg) {
		super(msg);
	}
	
	public TransformationError(Throwable cause) {
		super(cause);
	}
	
	public TransformationError(String msg, Throwable cause) {
		super(msg, cause);
	}

	public void printRuleStackTrace() {
	}
	 
	public void printRuleStackTrace(PrintWriter out) {
	}
	
	public void fillInRuleStackTrace() {
	}
	
	public RuleStackTraceElement[] getRuleStackTrace() {
		return null;
	}
}
