package obsano.mdaTransformation;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The attributes of one rule application: the rule, its argument and the context of the caller.
 */
public class CurrentRuleContext {

	/**
	 * A rule that answers the attribute lookups of its own context.
	 */
	public interface Callback {
		public Object CurrentRuleContextGetAttributeCallback(CurrentRuleContext ruleContext, String name);
	}

	protected Rule rule;
	protected Object ruleArgument;
	protected CurrentRuleContext parent;
	/**
	 * Holds only this context's own attributes; getAttribute(name, true) searches the parents.
	 */
	protected Map attributes = new HashMap();

	public CurrentRuleContext(Rule rule, Object ruleArgument, CurrentRuleContext parent) {
		this.rule = rule;
		this.ruleArgument = ruleArgument;
		this.parent = parent;
	}

	public Rule getRule() {
		return rule;
	}

	public Object getRuleArgument() {
		return ruleArgument;
	}

	public CurrentRuleContext getParent() {
		return parent;
	}

	/**
	 * Writes always go to the map, even when the rule is a Callback.
	 */
	public void putAttribute(String name, Object attribute) {
		attributes.put(name, attribute);
	}

	/**
	 * Looks in this context only; a Callback rule answers in its place.
	 */
	public Object getAttribute(String name) {
		// A Callback rule takes over the whole lookup, and the map is not read here.
		if (rule instanceof Callback) {
			return ((Callback)rule).CurrentRuleContextGetAttributeCallback(this, name);
		}
		return defaultGetAttribute(name);
	}

	/**
	 * With inParents, a name not found here is looked up in the caller's contexts.
	 */
	public Object getAttribute(String name, boolean inParents) {
		Object res = getAttribute(name);
		// A null value counts as absent, so a name stored with null here still falls through to
		// the parent.
		if (res == null && inParents && parent != null) {
			return parent.getAttribute(name, true);
		}
		return res;
	}

	/**
	 * Reads the map directly and bypasses any Callback rule, so a Callback can call it without
	 * recursing.
	 */
	public Object defaultGetAttribute(String name) {
		return attributes.get(name);
	}

	public Object removeAttribute(String name) {
		return attributes.remove(name);
	}

	public Iterator getAtttributeNames() {
		return attributes.keySet().iterator();
	}
}
