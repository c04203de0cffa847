/*
 * Implements ModelUtil with JMI reflection over a single outermost package extent. Ownership and
 * type checks compare objects with that extent and with class proxies looked up by name, and
 * createInstance builds new objects through those proxies. A dotted concept name is resolved by
 * walking nested packages down from the outermost package. The last segment is then taken as a
 * class or an association, or is ignored for a package lookup. The stereotype and tagged-value
 * operations here only throw UnsupportedOperationException.
 */
package obsano.mdaTransformation.model.jmi;

import obsano.mdaTransformation.TransformationException;
import obsano.mdaTransformation.model.ModelUtil;
import obsano.mdaTransformation.model.PropertyUtil;

import java.util.Collections;
import java.util.List;

import javax.jmi.reflect.InvalidNameException;
import javax.jmi.reflect.JmiException;
import javax.jmi.reflect.RefAssociation;
import javax.jmi.reflect.RefBaseObject;
import javax.jmi.reflect.RefClass;
import javax.jmi.reflect.RefObject;
import javax.jmi.reflect.RefPackage;

public class JmiModelUtil
  implements ModelUtil
{

  /**
   * Every name lookup starts at this extent, and isOwnerOf treats only objects from it as
   * belonging to this model.
   */
  protected RefPackage outermostRefPackage;

  protected PropertyUtil propUtil;

  public JmiModelUtil()
  {
    throw new UnsupportedOperationException("Not yet implemented.");
  }

  /**
   * Leaves propUtil null; JmiModelContext's protected constructor sets it through setPropertyUtil
   * right after construction.
   */
  protected JmiModelUtil(final RefPackage outermostRefPackage)
  {
    this.outermostRefPackage = outermostRefPackage;
  }

  public JmiModelUtil(final PropertyUtil propUtil, final RefPackage outermostRefPackage)
  {
    this.propUtil            = propUtil;
    this.outermostRefPackage = outermostRefPackage;
  }


  public boolean isOwnerOf(final Object object) {
    if (!(object instanceof RefBaseObject))
      return false;
    // Identity comparison, so an object from a second extent of the same metamodel is not owned
    // even if its type matches.
    return ((RefBaseObject) object).refOutermostPackage() == outermostRefPackage;
  }

  public boolean isInstanceOf(final Object object, final String instanceName) {
    // The lookup runs before the type test, so an unknown name throws InvalidNameException even
    // for an argument that is not a RefObject.
    RefClass conceptClass = getRefClassByConceptName(instanceName);
    if (object instanceof RefObject) {
      // Requires the exact class proxy, so an instance of a subclass of the named concept gives
      // false.
      return ((RefObject) object).refClass() == conceptClass;
    } else {
      return false;
    }
  }

  public boolean isModelOutermostPackage(Object object) {
    return object == outermostRefPackage;
  }

  public Object createInstance(final String conceptName) throws InstantiationException {
    try {
      // Instances start with an empty argument list. InvalidNameException is a JmiException, so
      // both a bad name and a failed creation turn into a checked InstantiationException that
      // keeps only the message.
      return getRefClassByConceptName(conceptName).refCreateInstance(Collections.EMPTY_LIST);
    } catch (JmiException ex) {
      throw new InstantiationException(ex.getMessage());
    }
  }

  public RefPackage getOutermostRefPackage() {
    return outermostRefPackage;
  }

  public void setOutermostRefPackage(RefPackage pkg) {
    this.outermostRefPackage = pkg;
  }




  ////////////////////////////////////////////////////////
  //
  // Find RefBaseObjects for class names, package names, ...
  //
  ////////////////////////////////////////////////////////

  protected RefClass getRefClassByConceptName(final String conceptName)
    throws InvalidNameException
  {
    RefPackage extent = getOutermostRefPackage();
    String[] names = null;
    int i = 0;
    try {
      names = conceptName.split("\\.");
      // Example: "Foundation.Core.Class" splits into three segments. The loop enters Foundation
      // and then Core, leaving i at 2, and refClass("Class") is asked of Core. A name without dots
      // skips the loop and is looked up in the outermost package.
      for (i = 0; i < names.length - 1; i++) {
        extent = extent.refPackage(names[i]);
      }
      return extent.refClass(names[i]);
    }
    catch (IndexOutOfBoundsException ex) {
      throw new InvalidNameException("Bad concept name '"+conceptName+"': Can't split name in subnames.");
    }
    catch (JmiException ex) {
      // i marks the failing segment. For i above zero, names[i-1] is the package that lacked it.
      // At i equal to zero, the first segment was missing from the outermost package.
      if (i > 0) {
        System.out.println("Can't create class '"+conceptName+"', name '"+names[i]+"' not found in '"+names[i-1]+"'.");
        throw new InvalidNameException("Bad concept name '"+conceptName+"': name '"+names[i]+"' not found in '"+names[i-1]+"'.");
      } else {
        System.out.println("Can't create class '"+conceptName+"', name '"+names[i]+"' not found in outermost package.");
        throw new InvalidNameException("Bad concept name '"+conceptName+"': name '"+names[i]+"' not found in outermost package.");
      }
    }
    catch (RuntimeException ex) {
      // This handler must stay after the JmiException one, because JmiException is itself a
      // RuntimeException. It also catches a null conceptName, whose split fails inside the try.
      throw new InvalidNameException("Bad concept name '"+conceptName+"'");
    }
  }

  protected RefPackage getRefPackageByConceptName(final String conceptName)
    throws InvalidNameException
  {
    RefPackage extent = getOutermostRefPackage();
    String[] names = conceptName.split("\\.");
    int i = 0;
    try {
      for (i = 0; i < names.length - 1; i++) {
        extent = extent.refPackage(names[i]);
      }
      // The last segment is never looked up: "A.B.C" returns package B inside A, the package that
      // would hold concept C.
      return extent;
    }
    catch (IndexOutOfBoundsException ex) {
      throw new InvalidNameException("Bad concept name '"+conceptName+"': Can't split name in subnames.");
    }
    catch (JmiException ex) {
      if (i > 0) {
        System.out.println("Can't create class '"+conceptName+"', name '"+names[i]+"' not found in '"+names[i-1]+"'.");
        throw new InvalidNameException("Bad concept name '"+conceptName+"': name '"+names[i]+"' not found in '"+names[i-1]+"'.");
      } else {
        System.out.println("Can't create class '"+conceptName+"', name '"+names[i]+"' not found in outermost package.");
        throw new InvalidNameException("Bad concept name '"+conceptName+"': name '"+names[i]+"' not found in outermost package.");
      }
    }
    catch (RuntimeException ex) {
      throw new InvalidNameException("Bad concept name '"+conceptName+"'");
    }
  }


  protected RefAssociation getRefAssociationByConceptName(final String conceptName)
    throws InvalidNameException
  {
    // Same walk as the class lookup, ending in refAssociation. For example,
    // STEREOTYPE_ASSOCIATION_NAME yields A_stereotype_extendedElement inside
    // Foundation.Extension_Mechanisms.
    RefPackage extent = getOutermostRefPackage();
    String[] names = conceptName.split("\\.");
    int i = 0;
    try {
      for (i = 0; i < names.length - 1; i++) {
        extent = extent.refPackage(names[i]);
      }
      return extent.refAssociation(names[i]);
    }
    catch (IndexOutOfBoundsException ex) {
      throw new InvalidNameException("Bad concept name '"+conceptName+"': Can't split name in subnames.");
    }
    catch (JmiException ex) {
      if (i > 0) {
        System.out.println("Can't find class '"+conceptName+"', name '"+names[i]+"' not found in '"+names[i-1]+"'. (was: "+ex.getMessage()+").");
        ex.printStackTrace();
        throw new InvalidNameException("Bad concept name '"+conceptName+"': name '"+names[i]+"' not found in '"+names[i-1]+"'.");
      } else {
        System.out.println("Can't find class '"+conceptName+"', name '"+names[i]+"' not found in outermost package.(was: "+ex.getMessage()+").");
        throw new InvalidNameException("Bad concept name '"+conceptName+"': name '"+names[i]+"' not found in outermost package.");
      }
    }
    catch (RuntimeException ex) {
      throw new InvalidNameException("Bad concept name '"+conceptName+"'");
    }
  }


  /**
   * Each stereotype operation from here on only throws UnsupportedOperationException.
   */
  protected RefObject getStereotype(Object object, String stereotype) {
    throw new UnsupportedOperationException("Not implemented.");
  }


  public boolean isStereotyped(Object object, String stereotype) {
    throw new UnsupportedOperationException("Not implemented.");
  }

  public List getStereotypes(Object object) {
    throw new UnsupportedOperationException("Not implemented.");
  }

  public void addStereotype(Object object, String stereotype)
    throws TransformationException
  {
    throw new UnsupportedOperationException("Not yet implemented.");
  }
  
  public Object getStereotypeTaggedValue(Object object, String stereotype, String attributeName)
    throws TransformationException
  {
    throw new UnsupportedOperationException("Not implemented.");
  }

  public void setStereotypeTaggedValue(Object object, String stereotype, String attributeName, Object value)
    throws TransformationException
  {
    throw new UnsupportedOperationException("Not implemented.");
  }


  public void setPropertyUtil(PropertyUtil propUtil) {
    // Replaces the helper that subclasses use to set attributes on newly created elements.
    this.propUtil = propUtil;
  }

  public PropertyUtil getPropertyUtil() {
    return propUtil;
  }

}
