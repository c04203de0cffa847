/*
 * Describes one rule application in a rule stack trace: the rule and the model element, followed
 * by a readable name when one can be found.
 */
package obsano.mdaTransformation;

import obsano.mdaTransformation.utils.PropertyUtils;

public class RuleStackTraceElement {

	protected Rule rule;
	
	protected Object bean;
	
	public RuleStackTraceElement(Rule rule, Object bean) {
		this.rule = rule;
		this.bean = bean;
	}
 
	public String toString() {
		StringBuffer buff = new StringBuffer();
		
		buff.append("rule: ").append(rule);
		buff.append("\n\t");
		buff.append("  - model element: ").append(bean);
		
		String name = guessBeanName(bean);
		if (name != null) {
			buff.append(" (").append(name).append(")");
		}
		
		return buff.toString();
	}
	
	private String [] propertyNames = {"name", "qualifiedName", "ruleName"};
	/**
	 * Tries name, then qualifiedName, then ruleName. A property that is missing or null throws and
	 * is skipped, so a bean with no name but a qualifiedName yields the qualifiedName.
	 */
	protected String guessBeanName(Object bean) {
		String name = null;
		for (int i = 0; i < propertyNames.length; i++) {
			try {
				name = PropertyUtils.getProperty(bean, propertyNames[i]).toString();
				if (name != null)
					return name;
			} catch (Exception ex) {
			}
		}
		return null;
	}
}
