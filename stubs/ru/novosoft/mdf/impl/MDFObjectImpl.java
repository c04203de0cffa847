/*
 * STAND-IN for the NSUML metadata framework (ru.novosoft.mdf), which no package registry
 * serves. See README.md.
 */
package ru.novosoft.mdf.impl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.jmi.reflect.RefClass;
import javax.jmi.reflect.RefFeatured;
import javax.jmi.reflect.RefObject;
import javax.jmi.reflect.RefPackage;

/**
 * An instance whose features are a map; it is also that map, so that bean, EL and template
 * tools read and write its features by name. Equality is identity.
 */
class MDFObjectImpl extends MDFElement implements RefObject, Map {

  protected MDFClassImpl refClass;
  protected Map features = new LinkedHashMap();
  protected MDFObjectImpl composite;

  MDFObjectImpl(MDFClassImpl refClass) {
    this.refClass = refClass;
  }

  public RefClass refClass() {
    return refClass;
  }

  public RefObject refMetaObject() {
    return refClass.refMetaObject();
  }

  public RefPackage refOutermostPackage() {
    return refClass.refOutermostPackage();
  }

  public RefFeatured refImmediateComposite() {
    return composite();
  }

  /**
   * The composite, while one of its features still holds this object; once none does, the
   * object has no composite, and the next holder that is given it takes it as a part.
   */
  MDFObjectImpl composite() {
    if (composite != null && !composite.holds(this)) {
      composite = null;
    }
    return composite;
  }

  /** True when a feature of this object is the given object or a collection holding it. */
  boolean holds(Object part) {
    for (Iterator iter = features.values().iterator(); iter.hasNext();) {
      Object value = iter.next();
      if (value == part || value instanceof Collection && ((Collection) value).contains(part)) {
        return true;
      }
    }
    return false;
  }

  /** Null when the feature was never set, unless the extent's metamodel makes it a list. */
  public Object refGetValue(String featureName) {
    // Any feature name is accepted here, unlike JMI, where refGetValue throws InvalidNameException
    // for a name that is not a feature.
    if (!features.containsKey(featureName) && refClass != null && extent().isList(refClass.path(), featureName)) {
      features.put(featureName, new ArrayList());
    }
    return features.get(featureName);
  }

  MDFOutermostPackageImpl extent() {
    return (MDFOutermostPackageImpl) refOutermostPackage();
  }

  /**
   * The objects of the value that have no composite yet become parts of this one, unless that
   * would make a cycle. Where the extent's metamodel makes the feature the view of an
   * association end, the value gets this object in the list feature of the other end instead,
   * and neither becomes a part of the other.
   */
  public void refSetValue(String featureName, Object value) {
    // The value is stored under any name without a type check, unlike JMI, which rejects an
    // unknown feature or a value of the wrong type.
    features.put(featureName, value);
    String otherEnd = extent().otherEnd(refClass.path(), featureName);
    if (otherEnd != null) {
      if (value != null) {
        Collection others = MDFAssociationImpl.listEnd((RefObject) value, otherEnd);
        if (!others.contains(this)) {
          others.add(this);
        }
      }
      return;
    }
    Collection parts = value instanceof Collection ? (Collection) value : Collections.singleton(value);
    for (Iterator iter = parts.iterator(); iter.hasNext();) {
      Object part = iter.next();
      if (part instanceof MDFObjectImpl && ((MDFObjectImpl) part).composite() == null && !isPartOf((MDFObjectImpl) part)) {
        ((MDFObjectImpl) part).composite = this;
      }
    }
  }

  /** True when this object is the given one or lies inside it. */
  boolean isPartOf(MDFObjectImpl object) {
    for (MDFObjectImpl cur = this; cur != null; cur = cur.composite()) {
      if (cur == object) {
        return true;
      }
    }
    return false;
  }

  public boolean equals(Object object) {
    return this == object;
  }

  public int hashCode() {
    return System.identityHashCode(this);
  }

  public String toString() {
    return (refClass == null ? "meta" : refClass.path()) + "@" + Integer.toHexString(hashCode());
  }

  // the features as a map

  public Object get(Object key) { return refGetValue((String) key); }
  public Object put(Object key, Object value) {
    Object old = features.get(key);
    refSetValue((String) key, value);
    return old;
  }
  public boolean containsKey(Object key) { return features.containsKey(key); }
  public boolean containsValue(Object value) { return features.containsValue(value); }
  public Object remove(Object key) { return features.remove(key); }
  public void putAll(Map map) { throw unsupported(); }
  public void clear() { features.clear(); }
  public int size() { return features.size(); }
  public boolean isEmpty() { return features.isEmpty(); }
  public Set keySet() { return features.keySet(); }
  public Collection values() { return features.values(); }
  public Set entrySet() { return features.entrySet(); }
}
