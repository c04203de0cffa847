/*
 * STAND-IN for the NSUML metadata framework (ru.novosoft.mdf), which no package registry
 * serves: the UML 1.3 model extent, as schema-less as MDFOutermostPackageImpl but for the
 * association between a tagged value and its stereotype. See README.md.
 */
package ru.novosoft.mdf.impl;

public class UML13OutermostPackageImpl extends MDFOutermostPackageImpl {

  protected static final String EXTENSION_MECHANISMS = "Foundation.Extension_Mechanisms.";

  /** A stereotype's requiredTag. */
  boolean isList(String classPath, String featureName) {
    return classPath.equals(EXTENSION_MECHANISMS + "Stereotype") && featureName.equals("requiredTag");
  }

  /** A tagged value's stereotype: its other end is the stereotype's requiredTag. */
  String otherEnd(String classPath, String featureName) {
    if (classPath.equals(EXTENSION_MECHANISMS + "TaggedValue") && featureName.equals("stereotype")) {
      return "requiredTag";
    }
    return null;
  }
}
