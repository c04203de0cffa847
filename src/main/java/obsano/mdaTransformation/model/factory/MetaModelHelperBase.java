package obsano.mdaTransformation.model.factory;

import obsano.mdaTransformation.model.ModelContext;
import obsano.mdaTransformation.model.jmi.JmiModelContext;

import java.lang.reflect.Constructor;

import javax.jmi.reflect.RefPackage;

/** A basic implementation of the MetaModelHelper interface that
 *  holds the meta-model settings and provides a context that manages
 *  the model (using the JMI interface when no adaptor is given).
 */
public abstract class MetaModelHelperBase implements MetaModelHelper {

    protected String mmURI;

    protected String mmFilename;

    protected String mmAdaptorClassname;

    /** Construct a new MetaModelHelperBase with no arguments */
    public MetaModelHelperBase() {
    }

    /** Construct a new MetaModelHelperBase with the specified arguments */
    public MetaModelHelperBase(String mmUri, String mmFilename, String mmEngineAdaptor) {
	// Goes through the setters, so a subclass that overrides them also sees these values.
	setMmURI(mmUri);
	setMmFilename(mmFilename);
	setMmAdaptorClassname(mmEngineAdaptor);
    }

    /** Return the URI of the meta-model represented by this,
     */
    public String getMmURI() {
	return mmURI;
    }

    /** Set the URI of the meta-model represented by this,
     *  @param aMmURI A string representing the absolute URI
     *  of the meta-model taking under consideration by this helper.
     */
    public void setMmURI(String aMmURI) {
	mmURI = aMmURI;
    }

    /** Return the filename including path of the meta-model represented by this,
     */
    public String getMmFilename() {
	return mmFilename;
    }

    /** Set the filename including path of the meta-model represented by this,
     *  @param aMmFilename A string representing the file
     *  of the meta-model taking under consideration by this helper.
     */
    public void setMmFilename(String aMmFilename) {
	mmFilename = aMmFilename;
    }

    /** Return the name of the class that provides dedicated support for the meta-model management
     *  by the targeted  model transformation tool (Jess, XSLT, etc.)
     *  @result A string representing the classname.
     */
    public String getMmAdaptorClassname() {
	return mmAdaptorClassname;
    }

    /** Set the name of the class that provides dedicated support for the meta-model management
     *  by the targeted  model transformation tool (Jess, XSLT, etc.)
     *  @param aMmAdaptorClassname A string representing the classname.
     */
    public void setMmAdaptorClassname(String aMmAdaptorClassname) {
	mmAdaptorClassname = aMmAdaptorClassname;
    }

    public void releaseModel(Object container) {
	// TODO release model
    }

    public ModelContext createEngineAdpator(final Object extent) throws MetaModelHelperException {
	ModelContext context;
	System.out.println("   Try to use context " + mmAdaptorClassname);

	// Without an adaptor classname, only a RefPackage extent can be wrapped, and the result is a
	// JmiModelContext.
	if (mmAdaptorClassname == null) {
	    if (extent instanceof RefPackage) {
		return new JmiModelContext((RefPackage) extent);
	    } else {
		throw new MetaModelHelperException("A metamodel adaptor classname is required for '" + extent + "'");
	    } // if else
	} // if

	try {
	    Class contextClass = Class.forName(mmAdaptorClassname);
	    try {
		Constructor constructor;
		// getConstructor matches parameter types exactly. A RefPackage extent needs a public
		// (RefPackage) constructor and anything else needs a public (Object) constructor. A class
		// with only (Object) fails here for a RefPackage extent. Only a missing constructor falls
		// back to the default one; a constructor that throws fails the call.
		if (extent instanceof RefPackage) {
		    constructor = contextClass.getConstructor(RefPackage.class);
		} else {
		    constructor = contextClass.getConstructor(Object.class);
		}
		context = (ModelContext) constructor.newInstance(extent);
	    } catch (NoSuchMethodException ex) {
		ex.printStackTrace();
		System.out.println("    Try default constructor.");
		context = (ModelContext) contextClass.newInstance();
	    }
	} catch (java.lang.Exception ex) {
	    // An unknown class, a constructor that throws, a missing default constructor or a result
	    // that is not a ModelContext all end here, with the cause kept.
	    throw new MetaModelHelperException(ex);
	}

	return context;
    }

}// class MetaModelHelperBase
