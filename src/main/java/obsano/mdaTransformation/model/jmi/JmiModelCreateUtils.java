/*
 * Collects the root objects of a JMI extent, meaning instances that have no immediate composite.
 * getRoots searches the extent recursively. Each class proxy contributes its qualifying instances,
 * and each nested package is searched the same way, all into one shared collection.
 */
package obsano.mdaTransformation.model.jmi;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.jmi.reflect.RefClass;
import javax.jmi.reflect.RefObject;
import javax.jmi.reflect.RefPackage;

public class JmiModelCreateUtils
{

  public static Collection getRoots(final RefPackage extent) {
    Collection roots = new ArrayList();
    addRoots(roots, extent);
    System.out.println("   Found " + roots.size() + " roots.");
    return roots;
  }

  /**
   * Fills the caller's collection in place and descends into nested packages, so roots from every
   * level of the package tree end up in one collection.
   */
  protected static void addRoots(final Collection roots, final RefPackage extent) {
    Collection containers = extent.refAllClasses();
    // find roots in all classes
    for (Iterator iter = containers.iterator(); iter.hasNext();) {
      final RefClass container = (RefClass) iter.next();
      addRoots(roots, container);
    }
    // find roots in all packages
    Collection packages = extent.refAllPackages();
    for (Iterator iter = packages.iterator(); iter.hasNext();) {
      final RefPackage pkg = (RefPackage) iter.next();
      addRoots(roots, pkg);
    }
  }

  protected static void addRoots(final Collection roots, final RefClass container) {
    Collection objects = container.refAllOfType();
    for (Iterator iter = objects.iterator(); iter.hasNext();) {
      final RefObject object = (RefObject) iter.next();
      // The contains check stops duplicates when one object is listed by several class proxies,
      // since refAllOfType also returns instances of subtypes.
      if (object.refImmediateComposite() == null && !roots.contains(object)) {
        roots.add(object);
      }
    }
  }

}
