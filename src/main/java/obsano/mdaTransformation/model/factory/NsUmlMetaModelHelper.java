/*
 * Manages models for the NSUML repository through JmiNsumlUtils. It creates an empty model from
 * the outermost extent class name and reads or writes models by file name, casting the container
 * to RefPackage. The stream-based read and write throw UnsupportedOperationException.
 */
package obsano.mdaTransformation.model.factory;

import obsano.mdaTransformation.model.jmi.JmiNsumlUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.jmi.reflect.RefPackage;

/** Helper for the NSUML optimised MOF repository.
 *  Take a look at the documentation for the parameter to check
 *  out values.
 * @see MetaModelHelperBase
 */
public class NsUmlMetaModelHelper extends MetaModelHelperBase   {

    /**
     * Class name handed to JmiNsumlUtils.createModel. A configuration file sets it through the
     * outermostExtentImpl attribute.
     */
    protected String mmOutermostExtentClassname;

    public String getMmOutermostExtentClassname() {
	return mmOutermostExtentClassname;
    }

    public void setMmOutermostExtentClassname(String aMmOutermostExtentClassname) {
	mmOutermostExtentClassname = aMmOutermostExtentClassname;
    }

    public Object createEmptyModel() throws MetaModelHelperException {
	// The class name must be set before this call, because it is passed on as it is.
	return JmiNsumlUtils.createModel(getMmOutermostExtentClassname());
    }

    public void releaseModel(Object container) {
	// TODO release model
    }

    public void readModel(InputStream input, Object container) throws IOException, MetaModelHelperException {
	throw new UnsupportedOperationException("Not yet implemented");
    }

    public void readModel(String fileName, Object container) throws IOException, MetaModelHelperException {
	// The container must be a RefPackage; any other object causes a ClassCastException here.
	JmiNsumlUtils.readModel(fileName, (RefPackage) container);
    }

    public void writeModel(FileOutputStream out, Object container) throws IOException, MetaModelHelperException {
	throw new UnsupportedOperationException("Not yet implemented");
    }

    public void writeModel(String filename, Object container) throws IOException, MetaModelHelperException {
	JmiNsumlUtils.writeModel(filename, (RefPackage) container);
    }

}// class NsUmlMetaModelHelper
