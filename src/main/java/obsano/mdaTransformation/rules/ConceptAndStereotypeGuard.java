/*
 * Allows an object when it is an instance of the named concept and carries the named stereotype,
 * with both tests run against the source model from request.engineContext.getSrc(). A null concept
 * or stereotype drops that condition, so with both null every object passes.
 */
package obsano.mdaTransformation.rules;

import obsano.mdaTransformation.GuardBase;
import obsano.mdaTransformation.RuleContext;

public class ConceptAndStereotypeGuard extends GuardBase {
    protected String concept;
    protected String stereotype;

    public ConceptAndStereotypeGuard() {
    }

    public ConceptAndStereotypeGuard(String concept, String stereotype) {
        this.concept = concept;
        this.stereotype = stereotype;
    }

    public boolean isAllowed(Object object, RuleContext request) {
        boolean isStereotypeOk;
        if (stereotype == null) {
            isStereotypeOk = true;
        }
        else {
            // Both checks run even when the stereotype test already fails, so the model is queried
            // once for each non-null condition.
            isStereotypeOk = request.engineContext.getSrc().isStereotyped(object, stereotype);
        }

        boolean isConceptOk;
        if (concept == null) {
            isConceptOk = true;
        }
        else {
            isConceptOk = request.engineContext.getSrc().isInstanceOf(object, concept);
        }

        return isConceptOk && isStereotypeOk;
    }

    public String getConcept() {
        return concept;
    }

    public void setConcept(String aConcept) {
        concept = aConcept;
    }

    public String getStereotype() {
        return stereotype;
    }

    public void setStereotype(String aStereotype) {
        stereotype = aStereotype;
    }
}
