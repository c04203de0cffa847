/*
 * STAND-IN for the NSUML metadata framework (ru.novosoft.mdf), which no package registry
 * serves: the UML 1.4 model extent, as schema-less as MDFOutermostPackageImpl but for the
 * stereotype and taggedValue lists of a model element. See README.md.
 */
package ru.novosoft.mdf.impl;

public class UML14OutermostPackageImpl extends MDFOutermostPackageImpl {

  /**
   * A model element's stereotype and taggedValue; in UML 1.4 only model elements have features
   * of those names.
   */
  boolean isList(String classPath, String featureName) {
    return featureName.equals("stereotype") || featureName.equals("taggedValue");
  }
}
