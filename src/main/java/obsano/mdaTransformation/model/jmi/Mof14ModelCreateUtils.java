/*
 * Creates a model package by passing the implementation class name in EXTENTIMPL_PKG to
 * JmiNsumlUtils.createModel.
 */
package obsano.mdaTransformation.model.jmi;

import javax.jmi.reflect.RefPackage;

public class Mof14ModelCreateUtils extends JmiNsumlUtils {
    public static final String EXTENTIMPL_PKG = "ru.novosoft.mdf.mof.impl.model.MOFModelPackageImpl";

    public static RefPackage createModel() {
        return JmiNsumlUtils.createModel(EXTENTIMPL_PKG);
    }
}
