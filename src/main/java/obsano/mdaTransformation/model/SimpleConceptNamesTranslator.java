package obsano.mdaTransformation.model;

/** An implementation of the ConceptNamesTranslator interface that doesn't
 *  do any third, that is to return the string passed s parameter.
 *  This allow the definition of transformation that doesn't rely on
 *  concretion of the meta-object concepts.
 *  @see ConceptNamesTranslator
 */
public class SimpleConceptNamesTranslator implements ConceptNamesTranslator {

    /** Return the string passed s parameter.
     */
    public String translate(String name) {
	// Identity mapping: null returns null, and "uml.UMLNamespace" comes back unchanged.
	return name;
    }

}// class SimpleConceptNamesTranslator
