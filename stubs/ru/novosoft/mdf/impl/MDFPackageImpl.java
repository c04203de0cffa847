/*
 * STAND-IN for the NSUML metadata framework (ru.novosoft.mdf), which no package registry
 * serves. See README.md.
 */
package ru.novosoft.mdf.impl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.jmi.reflect.RefAssociation;
import javax.jmi.reflect.RefClass;
import javax.jmi.reflect.RefPackage;

/**
 * A schema-less package: nested packages, classes and associations are made on first use.
 */
class MDFPackageImpl extends MDFElement implements RefPackage {

  protected String name;
  protected MDFPackageImpl parent;
  protected Map packages = new LinkedHashMap();
  protected Map classes = new LinkedHashMap();
  protected Map associations = new LinkedHashMap();

  MDFPackageImpl(String name, MDFPackageImpl parent) {
    this.name = name;
    this.parent = parent;
  }

  public RefPackage refOutermostPackage() {
    return parent == null ? this : parent.refOutermostPackage();
  }

  /** The dotted path of the names inside this package, e.g. "Core." ("" in the extent). */
  String pathPrefix() {
    return parent == null ? "" : parent.pathPrefix() + name + ".";
  }

  public RefPackage refPackage(String packageName) {
    MDFPackageImpl pkg = (MDFPackageImpl) packages.get(packageName);
    // A name not yet used makes a new nested package, as refClass and refAssociation do below; JMI
    // instead throws InvalidNameException for a name the metamodel lacks.
    if (pkg == null) {
      pkg = new MDFPackageImpl(packageName, this);
      packages.put(packageName, pkg);
    }
    return pkg;
  }

  public RefClass refClass(String className) {
    MDFClassImpl cls = (MDFClassImpl) classes.get(className);
    if (cls == null) {
      cls = new MDFClassImpl(className, this);
      classes.put(className, cls);
    }
    return cls;
  }

  public RefAssociation refAssociation(String associationName) {
    MDFAssociationImpl assoc = (MDFAssociationImpl) associations.get(associationName);
    if (assoc == null) {
      assoc = new MDFAssociationImpl(associationName, this);
      associations.put(associationName, assoc);
    }
    return assoc;
  }

  /** The class of a dotted path, e.g. "Core.Class", made with its packages on first use. */
  MDFClassImpl classByPath(String path) {
    RefPackage pkg = this;
    String[] names = path.split("\\.");
    for (int i = 0; i < names.length - 1; i++) {
      pkg = pkg.refPackage(names[i]);
    }
    return (MDFClassImpl) pkg.refClass(names[names.length - 1]);
  }

  /** Adds the instances of the classes of this package and of its nested packages. */
  void collect(List objects) {
    for (Iterator iter = classes.values().iterator(); iter.hasNext();) {
      objects.addAll(((MDFClassImpl) iter.next()).instances);
    }
    for (Iterator iter = packages.values().iterator(); iter.hasNext();) {
      ((MDFPackageImpl) iter.next()).collect(objects);
    }
  }

  public Collection refAllPackages() {
    return new ArrayList(packages.values());
  }

  public Collection refAllClasses() {
    return new ArrayList(classes.values());
  }

  public Collection refAllAssociations() {
    return new ArrayList(associations.values());
  }
}
