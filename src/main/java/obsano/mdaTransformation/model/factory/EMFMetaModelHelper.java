package obsano.mdaTransformation.model.factory;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Helper for the Eclipse Modeling Framework.
 * <b>NOT IMPLEMENTED.</b>
 */
public class EMFMetaModelHelper extends MetaModelHelperBase {

    /**
     * Uses the no-argument base constructor, so URI, filename and adaptor classname stay null
     * until set. With a null adaptor name, createEngineAdpator accepts only a RefPackage extent.
     */
    public EMFMetaModelHelper() {
	super();
    }

    public Object createEmptyModel() throws MetaModelHelperException {
	// TODO Implement method
	return null;
    }

    public void releaseModel(Object container) {
	// TODO release model
    }

    public void readModel(InputStream input, Object container) throws IOException, MetaModelHelperException {
	// TODO implement method
    }

    public void readModel(String fileName, Object container) throws IOException, MetaModelHelperException {
	// TODO Implement method
    }

    public void writeModel(FileOutputStream out, Object container) throws IOException, MetaModelHelperException {
	// TODO implement method
    }

    public void writeModel(String filename, Object container) throws IOException, MetaModelHelperException {
	// TODO Implement method
    }

}// class EMFMetaModelHelper
