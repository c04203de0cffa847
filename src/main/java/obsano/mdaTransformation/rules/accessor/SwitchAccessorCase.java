package obsano.mdaTransformation.rules.accessor;

import obsano.mdaTransformation.Guard;
import obsano.mdaTransformation.rules.xml.ConceptTypeGuard;
import obsano.mdaTransformation.rules.xml.GuardList;
import obsano.mdaTransformation.rules.xml.Property;

/**
 * One branch of a SwitchAccessor: guards deciding whether the value applies, the accessor that
 * receives it, and a stop flag.
 */
public class SwitchAccessorCase {

	protected GuardList guards = new GuardList();

	
	
	/**
	 * Accessor to to set the value when guards are OK.
	 */
	protected Property accessor;

	protected ConceptTypeGuard typeGuard;

	/**
	 * If true, stop to try on rules if this rule accessor  has been triggered.
	 */
	protected boolean isFinal;

	/**
	 * Returns the whole guard list, which SwitchAccessor checks as a single guard.
	 */
	public Guard getGuard() {
		return guards;
	}
	
	public void addGuard(Guard guard) {
		guards.add(guard);
	}

	
	public Property getAccessor() {
		return accessor;
	}

	public void setAccessor(Property aAccessor) {
		accessor = aAccessor;
	}

	
	public boolean isFinal() {
		return isFinal;
	}

	public void setFinal(boolean isFinal) {
		this.isFinal = isFinal;
	}


	/**
	 * setType and setModel share one lazily created type guard, so calling both adds it to the
	 * list only once.
	 */
	public void setType(String conceptType) {
		if (typeGuard == null) {
			typeGuard = new ConceptTypeGuard();
			addGuard(typeGuard);
		}
		
		typeGuard.setType(conceptType);
	}
	
	public void setModel(String model) {
		if (typeGuard == null) {
			typeGuard = new ConceptTypeGuard();
			addGuard(typeGuard);
		}

		
		typeGuard.setModel(model);
	}

		
}
