package obsano.mdaTransformation.model;

/** An interface allowing the manipulation of a plain MOF model regardless
 *  of its actual implementation. This interface groups several other interfaces
 *  that allow:
 *  <ul>
 *  <li> to translate the name in meta-model definition file to the name compatible with a particular
 *  implementation of a meta-model.</li>
 *  <li> to select, get and set simple properties on a model object. (By ``simple`` property, we mean
 *  that we can't use this interface to deal with stereotyped concepts.</li>
 *  <li> to perfom general purpose maniputation on a model element that can't fit into the
 *  ``simple property`` category realm on a model element. For example, these functions
 *  can be used to check that a particular stereotype is applied on a model element.</li>
 *  </ul>
 *  @see obsano.mdaTransformation.model.jmi.JmiModelContext
 */
public interface ModelContext extends PropertyUtil, ModelUtil, ConceptNamesTranslator {

}// interface ModelContext
