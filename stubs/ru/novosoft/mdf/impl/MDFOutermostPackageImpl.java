/*
 * STAND-IN for the NSUML metadata framework (ru.novosoft.mdf), which no package registry
 * serves: a schema-less extent that knows no metamodel and makes the packages, classes and
 * features that its callers name, with an XMI 1.1 reader and writer of its own. See README.md.
 */
package ru.novosoft.mdf.impl;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The outermost package of a model (its extent).
 */
public class MDFOutermostPackageImpl extends MDFPackageImpl {

  protected Collection roots = new ArrayList();

  public MDFOutermostPackageImpl() {
    super(null, null);
  }

  /** The objects read at the top level of the XMI last read into this extent. */
  public Collection getRoots() {
    return roots;
  }

  /** True when the metamodel makes that feature of that class a list: none, here. */
  boolean isList(String classPath, String featureName) {
    return false;
  }

  /**
   * The list feature at the other end of the association whose end that feature of that class
   * is the view of: none, here.
   */
  String otherEnd(String classPath, String featureName) {
    return null;
  }

  public MDFXMIReader getXMIReader(String xmiVersion) {
    return new MDFXMIReader();
  }

  public MDFXMIWriter getXMIWriter(String xmiVersion) {
    return new MDFXMIWriter();
  }
}
