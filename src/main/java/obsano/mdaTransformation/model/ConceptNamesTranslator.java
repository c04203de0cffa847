package obsano.mdaTransformation.model;

/** Interfaces that are used to translate the concept names in used in
 *  a meta-model definition file to the concept names as enforced by
 *  a particular implementation of the meta-model.
 */
public interface ConceptNamesTranslator {
    
    /** Translate the name of a meta-model concept for use in the meta-model implementation
     *  compatible with the current implementation.
     */
    public String translate(String name);


}// interface ConceptNamesTranslator
