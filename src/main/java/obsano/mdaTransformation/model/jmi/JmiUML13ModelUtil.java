/*
 * Adds UML 1.3 stereotype and tagged-value handling on top of the name lookups of JmiModelUtil.
 * Stereotypes are Stereotype instances linked to model elements through the
 * A_stereotype_extendedElement association. The ensure methods reuse a stereotype with matching
 * name and base class or create one, then add the link only if it is missing, so repeated calls
 * share one element and one link. Tagged values are searched among the element's own tagged values
 * or, when a stereotype name is given, among that stereotype's requiredTag.
 * setStereotypeTaggedValue updates a found tag or creates and attaches a new one.
 */
package obsano.mdaTransformation.model.jmi;

import obsano.mdaTransformation.TransformationException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.jmi.reflect.RefAssociation;
import javax.jmi.reflect.RefClass;
import javax.jmi.reflect.RefObject;
import javax.jmi.reflect.RefPackage;

public class JmiUML13ModelUtil
  extends JmiModelUtil
{

  public static final String STEREOTYPE_ASSOCIATION_NAME =
    "Foundation.Extension_Mechanisms.A_stereotype_extendedElement";
  public static final String STEREOTYPE_CONCEPT_NAME =
    "Foundation.Extension_Mechanisms.Stereotype";
  public static final String TAGGEDVALUE_ASSOCIATION_NAME =
    "Foundation.Extension_Mechanisms.A_modelElement_taggedValue";
  public static final String TAGGEDVALUE_CONCEPT_NAME =
    "Foundation.Extension_Mechanisms.TaggedValue";

  public JmiUML13ModelUtil()
  {
    throw new UnsupportedOperationException("Not yet implemented.");
  }

  protected JmiUML13ModelUtil(final RefPackage outermostRefPackage)
  {
    // propUtil stays null here; JmiModelContext's protected constructor sets it right after this
    // returns.
    super(outermostRefPackage);
    System.out.println("Use " + getClass().getName());
  }


  //////////////////////////////////////////////////////////
  //
  // access to stereotype
  //
  ///////////////////////////////////////////////////////////

  /**
   * Get the baseClass for a model element.
   * @param modelElement a Model element
   * @return baseClass name
   */
  public static String getBaseClass(RefObject modelElement) {
    // The base class is the name of the element's metaclass, taken through its meta object.
    return (String) modelElement.refMetaObject().refGetValue("name");
  }

  protected RefObject ensureStereotypeElement(final String stereotypeName,
                                              final String baseClass)
    throws TransformationException
  {
    if (stereotypeName == null)
      return null;

    // Linear scan over every Stereotype in the extent. With a null baseClass, the first name match
    // wins; otherwise name and baseClass must both match. Example: for ("entity", "Class"), a
    // stereotype named "entity" with baseClass "Attribute" is skipped, and a new one is created if
    // nothing else matches.
    Collection stereotypeElements = getAllStereotypeElements();
    for (Iterator iter = stereotypeElements.iterator(); iter.hasNext();) {
      RefObject stereotype = (RefObject) iter.next();
      if (stereotype == null) {
        System.out.println("Stereotype is null.");
        continue;
      }
      if (!stereotypeName.equals(stereotype.refGetValue("name")))
        continue;
      if (baseClass == null) {
        return stereotype;
      }
      if (baseClass.equals(stereotype.refGetValue("baseClass"))) {
        return stereotype;
      }
    }
    // Stereotype not found, create new one
    try {
      // The new stereotype gets its name and, when given, its baseClass through propUtil. Any
      // failure, including a bad concept name, becomes a TransformationException.
      RefObject stereotype =
        (RefObject) createInstance(STEREOTYPE_CONCEPT_NAME);
      propUtil.setProperty(stereotype, "name", stereotypeName);
      if (baseClass != null) {
        propUtil.setProperty(stereotype, "baseClass", baseClass);
      }
      return stereotype;
    }
    catch (Exception ex) {
      throw new TransformationException(
        "Can' create stereotype '"+stereotypeName+"'.", ex);
    }
  }

  protected RefObject ensureStereotypeElement(final RefObject modelElement,
                                              final String stereotypeName)
    throws TransformationException
  {
    // Deriving the base class from the element's metaclass makes the stereotype found or created
    // match the kind of element it is attached to.
    String baseClass
      = (String) modelElement.refMetaObject().refGetValue("name");
    RefObject stereotype = ensureStereotypeElement(stereotypeName, baseClass);
    try {
      RefAssociation assoc =
        getRefAssociationByConceptName(STEREOTYPE_ASSOCIATION_NAME);
      // Checking first keeps the call idempotent: adding the same stereotype twice still leaves
      // one link.
      if (!assoc.refLinkExists(stereotype, modelElement)) {
        assoc.refAddLink(stereotype, modelElement);
      }
      return stereotype;
    }
    catch (Exception ex) {
      throw new TransformationException(
        "Can't ensure stereotype '"+stereotypeName+"'.", ex);
    }
  }

  protected Collection getAllStereotypeElements() {
    // refAllOfClass returns exact Stereotype instances, not those of subclasses.
    RefClass packageClass = getRefClassByConceptName(STEREOTYPE_CONCEPT_NAME);
    return packageClass.refAllOfClass();
  }


  /**
   * Returns the linked stereotype of that name, or null when none has it.
   */
  protected RefObject getStereotype(Object object, String stereotypeName) {
    Collection stereotypes =
      getAssociatedStereotypeElements((RefObject) object);
    Iterator iter = stereotypes.iterator();
    while (iter.hasNext()) {
      RefObject stereotype = (RefObject) iter.next();
      if (stereotypeName.equals(stereotype.refGetValue("name")))
        return stereotype;
    }
    return null;
  }

  protected Collection getAssociatedStereotypeElements(
                RefObject modelElement)
  {
    RefPackage rootPkg = modelElement.refOutermostPackage();
    RefAssociation assoc =
      getRefAssociationByConceptName(STEREOTYPE_ASSOCIATION_NAME);
    // Queries the stereotypes linked to this element at its extendedElement end; null entries are
    // dropped from the result.
    Collection stereotypes = assoc.refQuery("extendedElement", modelElement);
    List res = new ArrayList();
    for (Iterator iter = stereotypes.iterator(); iter.hasNext();) {
      Object stereotype = iter.next();
      if (stereotype != null) {
        res.add(stereotype);
      }
    }
    return res;
  }

  /**
   * Returns true when a linked stereotype has that name; false for a null name.
   */
  public boolean isStereotyped(Object modelElement, String stereotypeName) {
    if (stereotypeName == null)
      return false;
    Collection stereotypes = getAssociatedStereotypeElements((RefObject)modelElement);
    Iterator iter = stereotypes.iterator();
    while (iter.hasNext()) {
      RefObject stereotype = (RefObject) iter.next();
      // Name alone decides, so a linked stereotype with any base class counts.
      if (stereotypeName.equals(stereotype.refGetValue("name")))
        return true;
    }
    return false;
  }

  public List getStereotypes(Object modelElement) {
    Collection stereotypes = getAssociatedStereotypeElements((RefObject)modelElement);
    List res = new ArrayList();
    Iterator iter = stereotypes.iterator();
    while (iter.hasNext()) {
      RefObject stereotype = (RefObject) iter.next();
      // The result holds names rather than elements, sorted in natural order, so it does not
      // depend on link order.
      res.add(stereotype.refGetValue("name"));
    }
    Collections.sort(res);
    return res;
  }


  public void addStereotype(Object object, String stereotypeName)
    throws TransformationException
  {

    try {
      // May create the stereotype in the extent if none with this name and base class exists,
      // before linking it.
      ensureStereotypeElement((RefObject)object, stereotypeName);
    }
    catch (Exception ex) {
      throw new TransformationException(
        "Can't add stereotype '"+stereotypeName+"'.", ex.getCause());
    }
  }

  protected Collection getAllAssociatedTaggedValues(
                RefObject modelElement)
  {
    RefAssociation assoc =
      getRefAssociationByConceptName(TAGGEDVALUE_ASSOCIATION_NAME);
    // Queries the modelElement end, giving the tagged values linked to this element.
    Collection taggedValues = assoc.refQuery("modelElement", modelElement);
    return taggedValues;
  }

  protected RefObject getTaggedValueElement(final Object object,
                                           final String stereotypeName,
                                           final String attributeName)
    throws TransformationException
  {
    Collection allTags;
    if (stereotypeName != null && stereotypeName.length() > 0) {
      // Ensuring the stereotype means even a read can create a stereotype and link it to the
      // element.
      RefObject stereotype =
        ensureStereotypeElement((RefObject) object, stereotypeName);
      allTags = (Collection) stereotype.refGetValue("requiredTag");
    } else {
      allTags = getAllAssociatedTaggedValues((RefObject) object);
    }
    for (Iterator iter = allTags.iterator(); iter.hasNext();) {
      RefObject tag = (RefObject) iter.next();
      // The first tag whose "tag" attribute equals attributeName is returned; null means no such
      // tag.
      if (attributeName.equals(tag.refGetValue("tag"))) {
        return tag;
      }
    }
    return null;
  }

  public Object getStereotypeTaggedValue(final Object object,
                                         final String stereotypeName,
                                         final String attributeName)
    throws TransformationException
  {
    RefObject tag = getTaggedValueElement(object, stereotypeName, attributeName);
    if (tag != null)
      return tag.refGetValue("value");
    return null;
  }

  public void setStereotypeTaggedValue(final Object object,
                                      final String stereotypeName,
                                      final String attributeName,
                                      final Object value)
    throws TransformationException
  {
    RefObject taggedValue = getTaggedValueElement(object, stereotypeName, attributeName);
    if (taggedValue != null) {
      // An existing tag is updated in place and keeps its links.
      taggedValue.refSetValue("value", value);
    } else {
      try {
        taggedValue =
          (RefObject) createInstance(TAGGEDVALUE_CONCEPT_NAME);
        // Both attributes are set before the tag is attached to a stereotype or element.
        propUtil.setProperty(taggedValue, "tag", attributeName);
        propUtil.setProperty(taggedValue, "value", value);
      }
      catch (Exception ex) {
        throw new TransformationException(
          "Can' create taggedValue '"+attributeName+"'.", ex);
      }
      // As in getTaggedValueElement: with a non-empty stereotypeName the new tag goes to the
      // stereotype, otherwise it is linked to the element among its own tagged values.
      if (stereotypeName != null && stereotypeName.length() > 0) {
        RefObject stereotype =
          ensureStereotypeElement((RefObject) object, stereotypeName);
        taggedValue.refSetValue("stereotype", stereotype);
      } else {
        getRefAssociationByConceptName(TAGGEDVALUE_ASSOCIATION_NAME)
          .refAddLink((RefObject) object, taggedValue);
      }
    }
  }
}
