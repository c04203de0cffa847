/*
 * Sends a written value to the accessors of every matching case. setValue splits collections and
 * object arrays into elements, and setSingleValue offers each element to the cases in insertion
 * order. It writes through each case whose guard allows the element, stopping once a final case
 * has fired. Reading the value or its class is not supported and throws.
 */
package obsano.mdaTransformation.rules.accessor;

import obsano.mdaTransformation.RuleContext;
import obsano.mdaTransformation.TransformationException;
import obsano.mdaTransformation.rules.xml.Property;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class SwitchAccessor implements Property {

	public List cases;
	
	/**
	 * When false, a collection or array is offered to the cases as one value instead of element by
	 * element.
	 */
	protected boolean iterateOnCollection = true;

	public SwitchAccessor() {
		cases = new ArrayList();
	}
	
	public List getCases() {
		return cases;
	}

	public void addCase(SwitchAccessorCase aCase) {
		System.out.println("add cases "+aCase);
		cases.add(aCase);
	}

	

	public Object getValue(Object bean, RuleContext request) throws TransformationException {
		throw new java.lang.UnsupportedOperationException("Not yet implemented");
	}

	public void setValue(Object bean, RuleContext request, Object value) throws TransformationException {
		// With iterateOnCollection true, a null value is not a Collection and fails at
		// value.getClass() with NullPointerException; with it false, null is passed to the guards
		// as is.
		if (! iterateOnCollection) {
			// set directly a collection without iterating on
			setSingleValue(bean, request, value);
		} else if (value instanceof Collection) {
			setCollection(bean, request, (Collection)value);
		} else if (value.getClass().isArray()) {
			// Only object arrays pass this cast; a primitive array such as int[] throws
			// ClassCastException.
			setCollection(bean, request, Arrays.asList((Object[])value));
		} else {
			setSingleValue(bean, request, value);
		}
	}

	public Class getPropertyClass(Object bean, RuleContext request) throws TransformationException {
		throw new java.lang.UnsupportedOperationException("Method "
				+ "not yet implemented by subclass.");
	}

	protected void setSingleValue(Object bean, RuleContext request, Object value) throws TransformationException {
		Class valueClass = (value == null) ? null : value.getClass();
		System.out.println("SetSingle("+valueClass+") ");
		Iterator iterator = cases.iterator();
		boolean isFinish = false;
		// Every matching case writes, not just the first: with cases A (non-final, guard ok), B
		// (final, guard ok) and C, both A and B set the value and C is never tried.
		while ( iterator.hasNext() && ! isFinish) {
			SwitchAccessorCase curCase = (SwitchAccessorCase)iterator.next();
			System.out.println("   try guard "+curCase);
			if (curCase.getGuard().isAllowed(value, request)) {
				System.out.println(" ******** SetSingle("+valueClass+") guard "+curCase+" ok, set value ");
				curCase.getAccessor().setValue(bean, request, value);
				if (curCase.isFinal())
					isFinish = true;
			}
		}
	}

	protected void setCollection(Object bean, RuleContext request, Collection value) throws TransformationException {
		Iterator iterator = value.iterator();
		while (iterator.hasNext()) {
			Object curValue = iterator.next();
			setSingleValue(bean, request, curValue);
		}
	}
	
}
