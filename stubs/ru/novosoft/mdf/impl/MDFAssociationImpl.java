/*
 * STAND-IN for the NSUML metadata framework (ru.novosoft.mdf), which no package registry
 * serves. See README.md.
 */
package ru.novosoft.mdf.impl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.jmi.reflect.RefAssociation;
import javax.jmi.reflect.RefObject;
import javax.jmi.reflect.RefPackage;

/**
 * An association named "A_end1_end2": refAddLink(a, b) links a at end1 with b at end2.
 */
class MDFAssociationImpl extends MDFElement implements RefAssociation {

  protected MDFPackageImpl pkg;
  protected String firstEnd;
  protected List links = new ArrayList();

  MDFAssociationImpl(String name, MDFPackageImpl pkg) {
    this.pkg = pkg;
    String[] ends = name.split("_");
    firstEnd = ends.length > 1 ? ends[1] : null;
  }

  public RefPackage refOutermostPackage() {
    return pkg.refOutermostPackage();
  }

  public boolean refLinkExists(RefObject first, RefObject second) {
    for (Iterator iter = links.iterator(); iter.hasNext();) {
      RefObject[] link = (RefObject[]) iter.next();
      if (link[0] == first && link[1] == second) {
        return true;
      }
    }
    return false;
  }

  public boolean refAddLink(RefObject first, RefObject second) {
    if (refLinkExists(first, second)) {
      return false;
    }
    links.add(new RefObject[] {first, second});
    return true;
  }

  /** The objects at the named end that are linked with the given object. */
  public Collection refQuery(String endName, RefObject object) {
    int queried = endName.equals(firstEnd) ? 0 : 1;
    List res = new ArrayList();
    for (Iterator iter = links.iterator(); iter.hasNext();) {
      RefObject[] link = (RefObject[]) iter.next();
      if (link[1 - queried] == object) {
        res.add(link[queried]);
      }
    }
    return res;
  }
}
