package obsano.mdaTransformation.model;

import obsano.mdaTransformation.TransformationException;

import java.util.List;

/** Functions that can be used with any implementation of a MOF metamodel.
 */
public interface ModelUtil {

    /**
     * Object is left untyped so that any MOF implementation can be used behind this interface.
     */
    public boolean isOwnerOf(Object object);

    public boolean isInstanceOf(final Object object, final String instanceName);

    public boolean isModelOutermostPackage(Object object);

    /**
     * Checks one stereotype by name. getStereotypes returns the same names as a sorted list.
     */
    public boolean isStereotyped(final Object object, final String stereotype);

    /** Return a list of strings representing the name of the stereotypes applied to the object.
     *  The list is sorted</b> to ensure consistent behaviour between this function and
     *  another implementation of Model Context.
     */
    public List getStereotypes(Object object);

    // utils : Appliquer une stereotype, créer une étiquette, etc
    public void addStereotype(final Object object, final String stereotype) throws TransformationException;

    /**
     * Reads attributeName from the given stereotype applied to object. A lookup that cannot be
     * done is reported as TransformationException.
     */
    public Object getStereotypeTaggedValue(final Object object, String stereotype, final String attributeName) throws TransformationException;

    /**
     * Counterpart of getStereotypeTaggedValue, using the same stereotype and attribute naming.
     */
    public void setStereotypeTaggedValue(final Object object, String stereotype, final String attributeName, final Object value) throws TransformationException;

    /**
     *  Creates an 'empty' instance of the specified metaclass from the meta-model.
     *  For instance, createInstance( "metamodel:uml.UMLNamespace" ) creates a UMLNamespace instance.
     *  The 'features' of this newly created instance should be modifiable with the 
     *  setProperty method of this very interface.
     *  This function depends on the implementation specification of the JMI interface.
     */
    public Object createInstance(final String conceptName) throws InstantiationException;

}// interface ModelUtil
