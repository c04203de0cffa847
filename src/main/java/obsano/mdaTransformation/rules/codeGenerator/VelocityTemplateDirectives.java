/*
 * Gives Velocity templates directives that run the mapping rule engine on model concepts from
 * inside a template. Each directive turns its argument into concepts through getModelConcepts and
 * calls the engine's transform with the same RuleContext. Nested rules therefore see the
 * attributes of the current generation, including the writer GenerateAction stores under
 * WRITER_ATTRIBUTE_NAME, and their output goes to the same stream unless they create their own
 * writer. Failures are printed and swallowed, so the surrounding template keeps rendering.
 */
package obsano.mdaTransformation.rules.codeGenerator;

import obsano.mdaTransformation.MappingRuleEngine;
import obsano.mdaTransformation.RuleContext;
import obsano.mdaTransformation.TransformationException;
import obsano.mdaTransformation.rules.PropertyValues;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

public class VelocityTemplateDirectives extends VelocityContext {

	public VelocityTemplateDirectives(Object bean, RuleContext request) {
		super(bean, request);
	}

	/**
	 * Only TransformationException is caught here; a runtime exception, such as a
	 * ClassCastException from getModelConcepts, reaches the template engine.
	 */
	public void generate(Object args) {
		RuleContext request = getRuleContext();
		System.out.println("generate("+args+")");

		try {
			request.engineContext.getEngine().transform(
				getModelConcepts(args),
				request);

		} catch (TransformationException ex) {
			System.out.println("generate exception:");
			ex.printStackTrace();
		} 
	}
	

	/**
	 * Passes a null rule name and AUTO_TRANSFORMATION along with ruleSetName.
	 */
	public void generate(Object args, String ruleSetName) {
		RuleContext request = getRuleContext();
		System.out.println("generate("+args+", "+ruleSetName+")");

		try {
			// getModelConcepts runs twice, once for this log line and once for the call, so each
			// named attribute is resolved twice.
			System.out.println("Translated args "+getModelConcepts(args)+")");
					
			request.engineContext.getEngine().transform(
				getModelConcepts(args),
				request,
				ruleSetName,
				null,
				MappingRuleEngine.AUTO_TRANSFORMATION);

		} catch (TransformationException ex) {
			System.out.println("generate exception:");
			ex.printStackTrace();
		} catch (Exception ex) {
			System.out.println("generate exception:");
			ex.printStackTrace();
		}
	}
	
	
	public void generate(Object args, String ruleSetName, String ruleName) {
		RuleContext request = getRuleContext();
		System.out.println("generate("+args+", "+ruleSetName+", "+ruleName+")");

		try {
			System.out.println("Translated args "+getModelConcepts(args)+")");
					
			request.engineContext.getEngine().transform(
				getModelConcepts(args),
				request,
				ruleSetName,
				ruleName,
				MappingRuleEngine.AUTO_TRANSFORMATION);

		} catch (TransformationException ex) {
			System.out.println("generate exception:");
			ex.printStackTrace();
		} catch (Exception ex) {
			System.out.println("generate exception:");
			ex.printStackTrace();
		}
	}
	
	
	
	
	/**
	 * Makes the same call as generate(args, ruleSetName, ruleName), with the last two parameters
	 * in the opposite order.
	 */
	public void callRule(Object args, String ruleName, String ruleSetName) {
		RuleContext request = getRuleContext();
		System.out.println("callRule("+args+", "+ruleName+", "+ruleSetName+")");

		try {
			System.out.println("Translated args "+getModelConcepts(args)+")");
					
			request.engineContext.getEngine().transform(
				getModelConcepts(args),
				request,
				ruleSetName,
				ruleName,
				MappingRuleEngine.AUTO_TRANSFORMATION);

		} catch (TransformationException ex) {
			System.out.println("generate exception:");
			ex.printStackTrace();
		} catch (Exception ex) {
			System.out.println("generate exception:");
			ex.printStackTrace();
		}
	}
	
	
	/**
	 * Unlike the other overloads, passes a null rule set name and logs nothing before the call.
	 */
	public void callRule(Object args, String ruleName) {
		RuleContext request = getRuleContext();
		
		try {
			request.engineContext.getEngine().transform(
				getModelConcepts(args),
				request,
				null,
				ruleName,
				MappingRuleEngine.AUTO_TRANSFORMATION);

		} catch (TransformationException ex) {
			System.out.println("generate exception:");
			ex.printStackTrace();
		} catch (Exception ex) {
			System.out.println("generate exception:");
			ex.printStackTrace();
		}
	}
	

	/**
	 * A String names a context attribute property and is resolved; an array or a collection of
	 * such names gives their values as a PropertyValues; other objects pass through unchanged. A
	 * null argument throws NullPointerException.
	 */
	protected Object getModelConcepts(Object arg) throws TransformationException {
		// A primitive array fails this cast with ClassCastException.
		if (arg.getClass().isArray()) {
			PropertyValues argRes = new PropertyValues();
			for (Iterator iter = Arrays.asList((Object[])arg).iterator(); iter.hasNext(); ) {
				// Each element must be a String, or a ClassCastException is thrown; ["a", "b"]
				// gives a PropertyValues holding getAttributeProperty("a") then
				// getAttributeProperty("b").
				argRes.add(getRuleContext().getAttributeProperty((String)iter.next()));
			}
			return argRes;
		} else  if (arg instanceof Collection) {
			PropertyValues argRes = new PropertyValues();
			for (Iterator iter = ((Collection)arg).iterator(); iter.hasNext(); ) {
				argRes.add(getRuleContext().getAttributeProperty((String)iter.next()));
			}
			return argRes;
		} else  if (arg instanceof String) {
			return getRuleContext().getAttributeProperty((String)arg);
		} else {
			// Non-String objects, such as a concept already fetched in the template, go to the
			// engine unchanged.
			return arg;
		}
	}
}
