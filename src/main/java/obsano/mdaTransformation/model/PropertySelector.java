package obsano.mdaTransformation.model;

import obsano.mdaTransformation.TransformationException;

/** An interface to select specific object.
 *  @see ModelContext
 *  @see PropertyUtil
 */
public interface PropertySelector {

    /** Return true if the object fulfill some requirements (type, state, etc.).
     *  A TransformationException can be thrown to indicate that the validation 
     *  can't be performed.
     */
    public boolean isMatching(final Object object) throws TransformationException;

}// interface PropertySelector
