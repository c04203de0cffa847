package obsano.mdaTransformation.model.factory;

/** Exception that can be raised by Model Context
 *  implementation and methods.
 *  @see obsano.mdaTransformation.model.ModelContext
 */
public class MetaModelHelperException extends obsano.mdaTransformation.TransformationException {

    /**
     * Each constructor passes its arguments to the matching TransformationException constructor.
     */
    public MetaModelHelperException() {
    }

    public MetaModelHelperException(String msg) {
	super(msg);
    }

    public MetaModelHelperException(Throwable cause) {
	super(cause);
    }

    public MetaModelHelperException(String msg, Throwable cause) {
	super(msg, cause);
    }

}// class MetaModelHelperException
