package obsano.mdaTransformation.model.factory;

import obsano.mdaTransformation.model.ModelContext;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** An interface that provide convinient methods to manage
 *  meta-model:
 *  <ul>
 *  <li> of loading a concrete model conforming to a particular meta-model; </li>
 *  <li> of creating empty model conforming to a particular meta-model; </li>
 *  <li> of writing a model conforming to a particular meta-model. </li>
 *  </ul>
 */
public interface MetaModelHelper {

    /**
     * Returns a new model container. NsUmlMetaModelHelper expects a RefPackage as the container
     * passed to its read and write methods.
     */
    public Object createEmptyModel() throws MetaModelHelperException;

    public void releaseModel(Object container);

    /**
     * Fills container from the stream rather than from a named file. NsUmlMetaModelHelper throws
     * UnsupportedOperationException here.
     */
    public void readModel(InputStream input, Object container) throws IOException, MetaModelHelperException;

    /**
     * Fills container from a file.
     */
    public void readModel(String fileName, Object container) throws IOException, MetaModelHelperException;

    public void writeModel(FileOutputStream out, Object container) throws IOException, MetaModelHelperException;

    /**
     * Writes container to a file. NsUmlMetaModelHelper supports only this form and the filename
     * form of readModel.
     */
    public void writeModel(String filename, Object container) throws IOException, MetaModelHelperException;

    /**
     * Wraps extent in a ModelContext. The class is chosen from getMmAdaptorClassname; when that is
     * null, MetaModelHelperBase accepts only a RefPackage extent.
     */
    public ModelContext createEngineAdpator(final Object extent) throws MetaModelHelperException;


    /** Return the URI of the meta-model represented by this,
     *  helper's stereotype
     */
    public String getMmURI();

    /** Set the URI of the meta-model represented by this,
     *  helper's stereotype
     *  @param mmUri A string representing the absolute URI
     *  of the meta-model taking under consideration by this helper.
     */
    public void setMmURI(String mmUri);

    /** Return the filename including path of the meta-model represented by this,
     */
    public String getMmFilename();

    /** Set the filename including path of the meta-model represented by this,
     *  @param mmFilename A string representing the file of the meta-model taking under consideration by this helper.
     */
    public void setMmFilename(String mmFilename);

    /** Return the name of the class that provides dedicated support for the meta-model management
     *  by the targeted  model transformation tool (Jess, XSLT, etc.)
     *  @result A string representing the classname.
     */
    public String getMmAdaptorClassname();

    /** Set the name of the class that provides dedicated support for the meta-model management
     *  by the targeted  model transformation tool (Jess, XSLT, etc.)
     *  @param aMmAdaptorClassname A string representing the classname.
     */
    public void setMmAdaptorClassname(String aMmAdaptorClassname);


}// interface MetaModelHelper
