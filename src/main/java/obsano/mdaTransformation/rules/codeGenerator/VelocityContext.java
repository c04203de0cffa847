package obsano.mdaTransformation.rules.codeGenerator;

import obsano.mdaTransformation.RuleContext;

import org.apache.velocity.context.Context;

/**
 * Velocity context backed by the rule context: template variables are read from and stored as rule
 * context attributes.
 */
public class VelocityContext implements Context {

	protected RuleContext request; 
	
	/**
	 * Templates see the bean as "src" unless one is set in the current rule scope, and reach the
	 * directives through "engine".
	 */
	public VelocityContext(Object bean, RuleContext request) {
		// Set the current source as src attribute if not exists.
		if (request.getAttribute("src", RuleContext.CURRENT_RULE_SCOPE) == null) {
			request.putAttribute("src", bean);
		}
		
		request.putAttribute("engine", this);
		
		// Set the current request as attribute "request"
		request.putAttribute("request", request, RuleContext.CURRENT_RULE_SCOPE);

		this.request = request;
	}
	
	/**
	 * @return Returns the request.
	 */
	public RuleContext getRuleContext() {
		
		return request;
	}
	
	
	/* (non-Javadoc)
	 * @see org.apache.velocity.context.Context#put(java.lang.String, java.lang.Object)
	 */
	public Object put(String key, Object value) {
		request.putAttribute(key, value);
		return value;
			
	}

	/* (non-Javadoc)
	 * @see org.apache.velocity.context.Context#get(java.lang.String)
	 */
	public Object get(String key) {
		return request.getAttribute(key);
		
	}

	/* (non-Javadoc)
	 * @see org.apache.velocity.context.Context#containsKey(java.lang.Object)
	 */
	public boolean containsKey(Object key) {
		// An attribute holding null counts as absent; a non-String key throws ClassCastException,
		// as in remove.
		return request.getAttribute((String)key) != null;
		
	}

	/* (non-Javadoc)
	 * @see org.apache.velocity.context.Context#getKeys()
	 */
	public Object[] getKeys() {
		// Always throws UnsupportedOperationException.
		throw new java.lang.UnsupportedOperationException("Not yet implemented");
	}

	/* (non-Javadoc)
	 * @see org.apache.velocity.context.Context#remove(java.lang.Object)
	 */
	public Object remove(Object key) {
		return request.removeAttribute((String)key);
	}
}
