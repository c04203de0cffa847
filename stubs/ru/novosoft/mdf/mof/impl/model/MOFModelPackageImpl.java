/*
 * STAND-IN for the NSUML metadata framework (ru.novosoft.mdf), which no package registry
 * serves: the MOF 1.4 model extent, as schema-less as MDFOutermostPackageImpl. See README.md.
 */
package ru.novosoft.mdf.mof.impl.model;

import ru.novosoft.mdf.impl.MDFOutermostPackageImpl;

public class MOFModelPackageImpl extends MDFOutermostPackageImpl {
}
