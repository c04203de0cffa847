package obsano.mdaTransformation;

import obsano.mdaTransformation.rules.PropertyValues;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Applies the rules of its rule sets to beans.
 */
public class MappingRuleEngine {

	/** A Collection or an array is transformed element by element. */
	public static final int AUTO_TRANSFORMATION = 0;

	/** The bean is transformed as one argument, whatever it is. */
	public static final int SINGLE_TRANSFORMATION = 1;

	protected EngineContext context;

	protected RuleSets ruleSets = new RuleSets();

	public MappingRuleEngine() {
		// setContext links the context back to this engine, and rules reach the engine through it.
		setContext(new EngineContext());
	}

	public EngineContext getContext() {
		return context;
	}

	public void setContext(EngineContext context) {
		this.context = context;
		// RuleCallAction calls back through context.engine, so this must point at the engine that
		// runs.
		context.engine = this;
	}

	public RuleSets getRuleSets() {
		return ruleSets;
	}

	public void initialize(EngineInitializer initializer) throws Exception {
		initializer.initialize(this);
	}

	/**
	 * Runs one transformation of the bean between the start and finish of the rule sets.
	 */
	public Object runTransform(Object bean) throws TransformationException {
		// Called before the try, so engineFinish is skipped when a start fails.
		ruleSets.engineStart(context);
		try {
			return transform(bean, new RuleContext(context));
		} finally {
			ruleSets.engineFinish();
		}
	}

	public Object transform(Object bean, RuleContext request) throws TransformationException {
		return transform(bean, request, null, null, AUTO_TRANSFORMATION);
	}

	/**
	 * Applies the named rule, or else every matching rule of the named (or default) rule set.
	 * A named rule is applied without asking its guards. The result is that of the last rule
	 * that gave one; for a Collection or an array in AUTO_TRANSFORMATION, the list of the
	 * elements' non-null results.
	 */
	public Object transform(Object bean, RuleContext request, String ruleSetName, String ruleName, int mode)
			throws TransformationException {
		// PropertyValues is a Vector but stands for one multi-value argument, so it is never
		// split.
		if (mode == AUTO_TRANSFORMATION && !(bean instanceof PropertyValues)) {
			Collection elements = null;
			if (bean instanceof Collection) {
				elements = (Collection)bean;
			} else if (bean instanceof Object[]) {
				elements = Arrays.asList((Object[])bean);
			}
			if (elements != null) {
				List results = new ArrayList();
				// Walks a copy, so a rule may change the collection during the walk.
				for (Iterator iter = new ArrayList(elements).iterator(); iter.hasNext();) {
					// Elements keep the same mode, so a nested collection gives a nested result
					// list rather than a flattened one.
					Object res = transform(iter.next(), request, ruleSetName, ruleName, mode);
					// Null results are dropped, so the list may be shorter than the input; an
					// empty input gives an empty list, not null.
					if (res != null) {
						results.add(res);
					}
				}
				return results;
			}
		}

		List rules;
		if (ruleName != null) {
			Rule rule = ruleSets.getRule(bean, request, ruleSetName, ruleName);
			if (rule == null) {
				throw new NotFoundException("No rule '" + ruleName + "' in rule set '" + ruleSetName + "'.");
			}
			rules = Collections.singletonList(rule);
		} else {
			rules = ruleSets.matchingRules(bean, request, ruleSetName);
		}

		Object res = null;
		for (Iterator iter = rules.iterator(); iter.hasNext();) {
			Object ruleRes = applyRule((Rule)iter.next(), bean, request);
			// A later null does not clear an earlier result; with no matching rule the result is
			// null.
			if (ruleRes != null) {
				res = ruleRes;
			}
		}
		return res;
	}

	protected Object applyRule(Rule rule, Object bean, RuleContext request) throws TransformationException {
		// Pushed before execute and popped in finally, so the context stack stays balanced when a
		// rule fails.
		request.createCurrentRuleContext(rule, bean);
		try {
			return rule.execute(bean, request);
		} catch (TransformationException ex) {
			// Each enclosing applyRule adds its own rule as the exception passes through, which
			// builds the chain of nested rule calls.
			ex.fillInRuleStackTrace(rule, bean);
			throw ex;
		} finally {
			request.destroyCurrentRuleContext();
		}
	}
}
