/*
 * Reads and writes XMI files for JMI extents implemented by the NSUML MDF library, using XMI
 * version 1.1 in both directions, and finds an extent's root objects. Each method that takes an
 * extent casts it to MDFOutermostPackageImpl, so extents of any other JMI implementation fail the
 * cast. createModel builds an empty extent by reflectively instantiating a named implementation
 * class such as those held in the constants.
 */
package obsano.mdaTransformation.model.jmi;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;

import javax.jmi.reflect.RefPackage;

import ru.novosoft.mdf.impl.MDFOutermostPackageImpl;

public class JmiNsumlUtils
  extends JmiModelCreateUtils
{

  public static final String MOF14_EXTENTIMPL_PKG =
    "ru.novosoft.mdf.mof.impl.model.MOFModelPackageImpl";
  public static final String OBSANO_EXTENTIMPL_PKG =
    "obsano.model.impl.ObsaNoPackageImpl";

  protected static String xmiVersion = "1.1";

  public static RefPackage createModel(String modelImplClassName) {
    try {
      return (RefPackage) Class.forName(modelImplClassName).newInstance();
    }
    catch (Exception ex) {
      // Every failure, from an unknown class name to a class that is not a RefPackage, is printed
      // and becomes a null return, so callers must check for null.
      ex.printStackTrace();
      return null;
    }
  }

  public static MDFOutermostPackageImpl getModelImpl(RefPackage extent) {
    return (MDFOutermostPackageImpl) extent;
  }

  /**
   * Read errors reach the caller; the extent may then be left partly filled.
   */
  public static void readModel(String filename, RefPackage extent)
    throws IOException
  {
    MDFOutermostPackageImpl extentImpl = getModelImpl(extent);
    FileInputStream fis = new FileInputStream(new File(filename));
    try {
      extentImpl.getXMIReader(xmiVersion).read(extentImpl, fis);
    }
    finally {
      fis.close();
    }
  }

  public static void readModel(InputStream input, RefPackage extent)
    throws IOException
  {
    MDFOutermostPackageImpl extentImpl = getModelImpl(extent);
    // The stream stays open; the caller owns it and must close it.
    extentImpl.getXMIReader(xmiVersion).read(extentImpl, input);
  }

  public static void writeModel(String filename, RefPackage extent)
    throws IOException
  {
    MDFOutermostPackageImpl extentImpl = getModelImpl(extent);
    FileOutputStream fos = new FileOutputStream(new File(filename));
    // The finally block closes the file even when writing fails, and the write's IOException still
    // reaches the caller.
    try {
      extentImpl.getXMIWriter(xmiVersion).write(extentImpl, fos);
    }
    finally {
      fos.close();
    }
  }


  public static Collection getRoots(final RefPackage extent) {
    Collection roots = getModelImpl(extent).getRoots();
    // When the implementation reports a null or empty root collection, the extent is scanned for
    // objects without a composite instead.
    if (roots == null || roots.size() <= 0) {
      System.out.println("No roots found, try to guess them.");
      roots = JmiModelCreateUtils.getRoots(extent);
      System.out.println("   Found " + roots.size() + " roots.");
    }
    return roots;
  }

}
