/*
 * STAND-IN for the NSUML metadata framework (ru.novosoft.mdf), which no package registry
 * serves. See README.md.
 */
package ru.novosoft.mdf.impl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.jmi.reflect.RefClass;
import javax.jmi.reflect.RefObject;
import javax.jmi.reflect.RefPackage;

/**
 * A class proxy: creates instances and lists them.
 */
class MDFClassImpl extends MDFElement implements RefClass {

  protected String name;
  protected MDFPackageImpl pkg;
  protected List instances = new ArrayList();
  protected MDFObjectImpl metaObject;

  MDFClassImpl(String name, MDFPackageImpl pkg) {
    this.name = name;
    this.pkg = pkg;
    metaObject = new MDFObjectImpl(null);
    metaObject.features.put("name", name);
  }

  /** The dotted path from the extent, e.g. "Core.Class". */
  String path() {
    return pkg.pathPrefix() + name;
  }

  public RefObject refCreateInstance(List args) {
    MDFObjectImpl instance = new MDFObjectImpl(this);
    instances.add(instance);
    return instance;
  }

  /**
   * Unlike JMI's refAllOfType, this gives no subtype instances; it equals refAllOfClass.
   */
  public Collection refAllOfType() {
    return new ArrayList(instances);
  }

  public Collection refAllOfClass() {
    return new ArrayList(instances);
  }

  /** Its "name" is the class name. */
  public RefObject refMetaObject() {
    return metaObject;
  }

  public RefPackage refOutermostPackage() {
    return pkg.refOutermostPackage();
  }

  public void refSetValue(String featureName, Object value) { throw unsupported(); }

  public Object refGetValue(String featureName) { throw unsupported(); }
}
