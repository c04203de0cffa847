/*
 * A checked exception that records, besides the Java stack trace, the rules and model elements
 * added through fillInRuleStackTrace. Printing its stack trace writes any recorded rule trace
 * first and then the usual Java trace.
 */
package obsano.mdaTransformation;

import java.io.PrintStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TransformationException extends Exception {

	protected List ruleStackTrace;
	
	public TransformationException() {
	}
	
	public TransformationException(String msg) {
		super(msg);
	}
	
	public TransformationException(Throwable cause) {
		super(cause);
	}
	
	public TransformationException(String msg, Throwable cause) {
		super(msg, cause);
	}
 
	public void printStackTrace(PrintWriter out) {
		printRuleStackTrace(out);
		super.printStackTrace(out);
	}
	
	/**
	 * Throwable.printStackTrace() delegates to this form with System.err, so the no-argument call
	 * also prints the rule trace.
	 */
	public void printStackTrace(PrintStream out) {
		printRuleStackTrace(out);
		super.printStackTrace(out);
	}
	
	public void printRuleStackTrace() {
		printRuleStackTrace(System.err);
	}
	 
	public void printRuleStackTrace(PrintWriter out) {
		if (ruleStackTrace == null)
			return;

		// Locking the stream keeps the header and "at" lines together against other writers that
		// lock the same stream.
		synchronized (out) {
			// Print the rule stack trace
			out.println(this);
			Iterator iter = ruleStackTrace.iterator();
			while (iter.hasNext()) {
				out.println("\tat " + iter.next().toString());
			}
		}
	}
	
	public void printRuleStackTrace(PrintStream out) {
		if (ruleStackTrace == null)
			return;

		synchronized (out) {
			// Print the rule stack trace
			out.println(this);
			Iterator iter = ruleStackTrace.iterator();
			while (iter.hasNext()) {
				out.println("\tat " + iter.next().toString());
			}
		}
	}
	
	/**
	 * The list is created on first use, and its entries keep the order of the calls.
	 */
	public void fillInRuleStackTrace(Rule rule, Object bean) {
		if (ruleStackTrace == null) {
			ruleStackTrace = new ArrayList();
		}
		ruleStackTrace.add(new RuleStackTraceElement(rule, bean));
	}
	
	/**
	 * Returns an empty array, not null, when nothing was recorded.
	 */
	public RuleStackTraceElement[] getRuleStackTrace() {
		if (ruleStackTrace == null) {
			return new RuleStackTraceElement[0];
		}
		return (RuleStackTraceElement[]) ruleStackTrace.toArray(new RuleStackTraceElement[0]);
	}
}
