/*
 * Keeps the attributes seen while rules run, and a stack of per-rule contexts linked through their
 * parents. createCurrentRuleContext pushes a context and destroyCurrentRuleContext pops back to
 * its parent, so the two calls must be paired; guard evaluation pushes one shared
 * GuardEvaluationContext the same way. Unscoped attribute calls go to the current rule when it
 * implements AttributeMngr, and otherwise to the *Callback methods here. Scoped calls use the
 * engine context for global scope and the current rule context for the other scopes.
 */
package obsano.mdaTransformation;

import obsano.mdaTransformation.model.ModelContext;

import java.util.Iterator;

public class RuleContext {
	
	/**
	 * Top of the context stack. It starts as a root context whose rule, argument and parent are
	 * null, so unscoped calls on it use the callbacks here.
	 */
	protected CurrentRuleContext currentRuleContext;
	/**
	 * Created on the first guard evaluation and reused for every later one.
	 */
	protected GuardEvaluationContext guardEvaluationContext;
	
	public static final int GLOBAL_SCOPE = 1;
	public static final int RULES_SCOPE = 2;
	public static final int CURRENT_RULE_SCOPE = 3;

	public EngineContext engineContext;
	
	public RuleContext(EngineContext engineContext) {
		this.engineContext = engineContext;
		this.currentRuleContext = new CurrentRuleContext(null, null, null);
		
	}
	
	/**
	 * Matches names case-insensitively, and any other name, including null, falls back to
	 * CURRENT_RULE_SCOPE; for example "GLOBAL" gives 1, but "rules" gives 3.
	 */
	public static int getScope(String scopeName) {
        if ("global".equalsIgnoreCase(scopeName)) {
            return GLOBAL_SCOPE;
        }
        if ("rule".equalsIgnoreCase(scopeName)) {
            return RULES_SCOPE;
        }
        if ("currentRule".equalsIgnoreCase(scopeName)) {
            return CURRENT_RULE_SCOPE;
        }

        return CURRENT_RULE_SCOPE; // default scope is CURRENT_RULE_SCOPE
    }

	/**
	 * Passing this lets the rule fall back to the default storage through putAttributeCallback.
	 */
	public void putAttribute(String name, Object attribute) {
		if (currentRuleContext.getRule() instanceof AttributeMngr) {
			((AttributeMngr)currentRuleContext.getRule()).putAttributeCallback(this, name, attribute);
		} else {
			putAttributeCallback(name, attribute);
		}
	}
	
	public Object getAttribute(String name) {
		if (currentRuleContext.getRule() instanceof AttributeMngr) {
			return ((AttributeMngr)currentRuleContext.getRule()).getAttributeCallback(this, name);
		} else {
			return getAttributeCallback(name);
		}
	}
	
	public Object removeAttribute(String name) {
		if (currentRuleContext.getRule() instanceof AttributeMngr) {
			return ((AttributeMngr)currentRuleContext.getRule()).removeAttributeCallback(this, name);
		} else {
			return removeAttributeCallback(name);
		}
	}
	
	public Iterator getAtttributeNames() {
		if (currentRuleContext.getRule() instanceof AttributeMngr) {
			return ((AttributeMngr)currentRuleContext.getRule()).getAtttributeNamesCallback(this);
		} else {
			return getAtttributeNamesCallback();
		}
	}
	
	public void putAttributeCallback(String name, Object attribute) {
		currentRuleContext.putAttribute(name, attribute);
	}
	
	/**
	 * Reads the current context with the same lookup as RULES_SCOPE and falls back to engine-wide
	 * attributes when that yields null, so a stored null value cannot hide a global one.
	 */
	public Object getAttributeCallback(String name) {
		Object res = currentRuleContext.getAttribute(name, true);
		if (res != null) {
			return res;
		} else {
			return engineContext.getAttribute(name);
		}
	}
	
	public Object removeAttributeCallback(String name) {
		return currentRuleContext.removeAttribute(name);
	}
	
	public Iterator getAtttributeNamesCallback() {
		return currentRuleContext.getAtttributeNames();
	}

	/**
	 * RULES_SCOPE and CURRENT_RULE_SCOPE both write to the current rule context. Any value other
	 * than the three constants throws IllegalArgumentException.
	 */
	public void putAttribute(String name, Object attribute, int scope) {
		switch (scope) {
		case GLOBAL_SCOPE:
			engineContext.putAttribute(name, attribute);
			break;
		case RULES_SCOPE:
		case CURRENT_RULE_SCOPE:
			currentRuleContext.putAttribute(name, attribute);
			break;
		default:
			throw new IllegalArgumentException("Scope '" + scope + "' doesn't exist.");
		}
	}
	
	/**
	 * Unlike getAttributeCallback, no scope falls back to another here: GLOBAL_SCOPE reads only
	 * the engine context.
	 */
	public Object getAttribute(String name, int scope) {
		switch (scope) {
		case GLOBAL_SCOPE:
			return engineContext.getAttribute(name);
		case RULES_SCOPE:
			return currentRuleContext.getAttribute(name, true);
		case CURRENT_RULE_SCOPE:
			return currentRuleContext.getAttribute(name);
		default:
			throw new IllegalArgumentException("Scope '" + scope + "' doesn't exist.");
		}
	}
	
	public Object removeAttribute(String name, int scope) {
		switch (scope) {
		case GLOBAL_SCOPE:
			return engineContext.removeAttribute(name);
		case RULES_SCOPE:
			return currentRuleContext.removeAttribute(name);
		case CURRENT_RULE_SCOPE:
			return currentRuleContext.removeAttribute(name);
		default:
			throw new IllegalArgumentException("Scope '" + scope + "' doesn't exist.");
		}
	}
	
	public Iterator getAtttributeNames(int scope) {
		switch (scope) {
		case GLOBAL_SCOPE:
			return engineContext.getAtttributeNames();
		case RULES_SCOPE:
			return currentRuleContext.getAtttributeNames();
		case CURRENT_RULE_SCOPE:
			return currentRuleContext.getAtttributeNames();
		default:
			throw new IllegalArgumentException("Scope '" + scope + "' doesn't exist.");
		}
	}
	
	/**
	 * The new context keeps the previous one as its parent, so destroyCurrentRuleContext can
	 * restore it.
	 */
	public CurrentRuleContext createCurrentRuleContext(Rule rule, Object ruleArgument) {
		currentRuleContext = new CurrentRuleContext(rule, ruleArgument, currentRuleContext);
		return currentRuleContext;
	}
	
	public void destroyCurrentRuleContext() {
		currentRuleContext = currentRuleContext.getParent();
	}
	
	public CurrentRuleContext getCurrentRuleContext() {
		return currentRuleContext;
	}
	
	/**
	 * Reuses one instance, reset to this rule and bean with the current context passed as parent,
	 * and makes it current so guard code sees it.
	 */
	public GuardEvaluationContext createGuardEvaluationContext(Rule rule, Object bean) {
		if(guardEvaluationContext == null) {
			guardEvaluationContext = new GuardEvaluationContext(rule, bean, currentRuleContext);
		} 
		guardEvaluationContext.reset(rule, bean, currentRuleContext);
		currentRuleContext = guardEvaluationContext; 
		return guardEvaluationContext;
	}
	
	/**
	 * Pops first, which returns the stack to the context that was current before
	 * createGuardEvaluationContext, and only then resets the shared instance with nulls.
	 */
	public void destroyGuardEvaluationContext() {
		destroyCurrentRuleContext();
		guardEvaluationContext.reset(null, null, null);
	}
	
	public GuardEvaluationContext getGuardEvaluationContext() {
		return guardEvaluationContext;
	}
	
	/**
	 * Splits at the first dot: "clazz.name" looks up attribute "clazz" and reads its property
	 * "name", while "a.b.c" passes "b.c" to the model as one property name. A name with no dot, or
	 * one starting with a dot, is rejected.
	 */
	public Object getAttributeProperty(String name) throws TransformationException {
		int index = name.indexOf('.');
		String beanName = null;
		String propertyName = null;

        if (index > 0) {
        	beanName = name.substring(0, index);
        	propertyName = name.substring(index + 1);
        }

		if (beanName == null)
			throw new TransformationException("A valid bean and property name must be specified (was '" + name + "').");
		
		// Uses the unscoped lookup, so AttributeMngr delegation and the engine fallback both
		// apply.
		Object bean = getAttribute(beanName);
		if (bean == null) {
			throw new TransformationException("Can't find bean for '" + beanName + "')" + "('" + beanName + "').");
		}
		
		if (propertyName == null) {
			return bean;
		}
		
		// Any failure in finding the bean's model or reading the property is wrapped with the full
		// dotted name.
		try {
			ModelContext modelContext = engineContext.getModel(bean);
			return modelContext.getProperty(bean, propertyName);
		} catch (Exception ex) {
			throw new TransformationException("Can't get attribute's property '" + name + "'.", ex);  
		}
	}

	public EngineContext getEngineContext() {
		return engineContext;
	}
}
