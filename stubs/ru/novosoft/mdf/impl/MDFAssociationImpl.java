/*
 * STAND-IN for the NSUML metadata framework (ru.novosoft.mdf), which no package registry
 * serves. See README.md.
 */
package ru.novosoft.mdf.impl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.jmi.reflect.RefAssociation;
import javax.jmi.reflect.RefObject;
import javax.jmi.reflect.RefPackage;

/**
 * An association named "A_end1_end2", held by the references that are the views of its ends:
 * refAddLink(a, b) adds b to the list feature end2 of a and a to the list feature end1 of b,
 * making neither a part of the other. A link is found from either side, since a model file may
 * give it on one side only.
 */
class MDFAssociationImpl extends MDFElement implements RefAssociation {

  protected MDFPackageImpl pkg;
  protected String firstEnd;
  protected String secondEnd;

  MDFAssociationImpl(String name, MDFPackageImpl pkg) {
    this.pkg = pkg;
    String[] ends = name.split("_");
    firstEnd = ends.length > 1 ? ends[1] : null;
    secondEnd = ends.length > 2 ? ends[2] : null;
  }

  public RefPackage refOutermostPackage() {
    return pkg.refOutermostPackage();
  }

  public boolean refLinkExists(RefObject first, RefObject second) {
    return end(first, secondEnd).contains(second) || end(second, firstEnd).contains(first);
  }

  public boolean refAddLink(RefObject first, RefObject second) {
    if (refLinkExists(first, second)) {
      return false;
    }
    listEnd(first, secondEnd).add(second);
    listEnd(second, firstEnd).add(first);
    return true;
  }

  /** The objects linked with the given object, which stands at the named end. */
  public Collection refQuery(String endName, RefObject object) {
    // Any end name other than the first is taken as the second here, unlike JMI, which throws
    // InvalidNameException for a name that is not an end.
    String otherEnd = endName.equals(firstEnd) ? secondEnd : firstEnd;
    List res = new ArrayList(end(object, otherEnd));
    List objects = new ArrayList();
    ((MDFPackageImpl) refOutermostPackage()).collect(objects);
    for (Iterator iter = objects.iterator(); iter.hasNext();) {
      MDFObjectImpl other = (MDFObjectImpl) iter.next();
      if (!res.contains(other) && end(other, endName).contains(object)) {
        res.add(other);
      }
    }
    return res;
  }

  /** The objects that the feature of an end holds: none when it was never set. */
  protected static Collection end(RefObject object, String endName) {
    Object value = object.refGetValue(endName);
    if (value == null) {
      return Collections.EMPTY_LIST;
    }
    return value instanceof Collection ? (Collection) value : Collections.singletonList(value);
  }

  /** The feature of an end, made a list (without making its objects parts) when it is not one. */
  protected static Collection listEnd(RefObject object, String endName) {
    Object value = object.refGetValue(endName);
    if (!(value instanceof Collection)) {
      value = new ArrayList(end(object, endName));
      ((MDFObjectImpl) object).features.put(endName, value);
    }
    return (Collection) value;
  }
}
