/*
 * Round-trips one model through a file to check that a metamodel helper can create, write and read
 * it. test parses the command line into ModelData records, and runEngine works on the first -src
 * record. runEngine asks the helper registered for that record's metamodel URI for an empty
 * extent, lets populateModel fill it, writes it to the record's file and releases it. It then
 * reads the file back into a fresh extent. Helpers come from the shared MetaModelHelperRepository
 * singleton, so any -mmFile configuration loaded during parsing is what getHelper sees later.
 */
package obsano.example.mdaTransformation.simpleTransformation;

import obsano.mdaTransformation.TransformationException;
import obsano.mdaTransformation.model.factory.MetaModelHelper;
import obsano.mdaTransformation.model.factory.MetaModelHelperException;
import obsano.mdaTransformation.model.factory.MetaModelHelperRepository;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.jmi.reflect.RefPackage;

/**
 * This class creates a model, writes it to a file and reads it back.
 *
 */
public class MetaModelChecker {

  public MetaModelChecker() {
  }

  /**
   * Creates an empty model, populates it, writes it to the model file
   * and reads it back into a new empty model.
   *
   */
  public void runEngine(ModelData model) {
    // Every failure below is only printed: runEngine returns normally and skips all remaining
    // steps, including the releaseModel calls. FileNotFoundException must be caught before
    // IOException, its superclass, or the code would not compile.
    try {
      //
      // Get a metamodel helper and create an empty model.
      //
      MetaModelHelper mmHelper = MetaModelHelperRepository.getInstance().getHelper(model.metamodelUri);

      System.out.println("create empty model '"+model.modelUri+"' using '"+model.metamodelUri+"'.");
      RefPackage extent = (RefPackage)mmHelper.createEmptyModel();

      System.out.println("create some instances");
      // populateModel is an empty hook here, so by default the written model has no instances; a
      // subclass can override it to add some before the write.
      populateModel(extent);

      System.out.println(" Write created model '"+model.modelUri+"' to '" +model.modelFilename+"'.");
      mmHelper.writeModel(model.modelFilename, extent);
      mmHelper.releaseModel(extent);

      System.out.println("create new empty model using '"+model.metamodelUri+"'.");
      // The read-back goes into a new extent from the same helper, because the first one was
      // released right after the write.
      extent = (RefPackage)mmHelper.createEmptyModel();

      // read it
      System.out.println("read model from '"+model.modelFilename+"'.");
      // Reads the file written above, so this step depends on writeModel having succeeded; a
      // failure in either call ends up in the catch blocks.
      mmHelper.readModel(model.modelFilename, extent);
      mmHelper.releaseModel(extent);

      System.out.println("done");

    } catch (TransformationException ex) {
      ex.printStackTrace();
    } catch (FileNotFoundException ex) {
      ex.printStackTrace();
    } catch (IOException ex) {
      ex.printStackTrace();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Hook called between creating and writing the model; it receives the extent just returned by
   * createEmptyModel.
   */
  protected void populateModel(RefPackage extent) {

  }

  /**
   * Parses the command line and executes the check on the first source model.
   */
  public void test(String[] args) {
    String metamodelUri = null;
    String modelFilename = null;
    String modelUri = null;
    List ruleFiles = new ArrayList();
    List srcModels = new ArrayList();
    List dstModels = new ArrayList();

    //
    // parse command line arguments
    //
    if (args.length == 0) {
      usage();
      return;
    }

    try {
      // Each option consumes its own tokens: -src and -dst take three values (file, model URI,
      // metamodel URI), and -r and -mmFile take one. A truncated option, for example
      // {"-src","m.xml","isp"}, indexes past the end at i=3 and is reported by the
      // IndexOutOfBoundsException handler.
      int i = 0;
      while (i < args.length) {
        if ("-src".equals(args[i])) {
          i++;
          modelFilename = args[i++];
          modelUri = args[i++];
          metamodelUri = args[i++];
          srcModels.add(new ModelData(modelFilename, modelUri, metamodelUri));
        } else if ("-dst".equals(args[i])) {
          i++;
          modelFilename = args[i++];
          modelUri = args[i++];
          metamodelUri = args[i++];
          dstModels.add(new ModelData(modelFilename, modelUri, metamodelUri));
        } else if ("-r".equals(args[i])) {
          i++;
          ruleFiles.add(args[i++]);
        } else if ("-mmFile".equals(args[i])) {
          i++;
          String mmFile = args[i++];
          // The configuration is loaded as soon as -mmFile is parsed, into the repository
          // singleton that runEngine later queries, so its position relative to -src does not
          // matter.
          MetaModelHelperRepository.getInstance().readConfigFile(mmFile);
        } else {
          System.out.println("Args '"+args[i]+"' not recognize.");
          usage();
          return;
        }
      }
    } catch (FileNotFoundException ex) {
      System.out.println("Can't open file. "+ex.getMessage());
      return;
    } catch (MetaModelHelperException ex) {
      // Prefers the cause's message, when there is one, over the wrapper's own.
      String msg = null;
      if (ex.getCause() != null) {
        msg = ex.getCause().getMessage();
      } else {
        msg = ex.getMessage();
      }
      System.out.println("Error. "+msg);
      return;
    } catch (IndexOutOfBoundsException ex) {
      System.out.println("Bad argument line. ");
      usage();
      return;
    }

    // The three strings hold the values of the last -src or -dst parsed, so they are set once any
    // such option appears; the srcModels check is what requires at least one -src.
    if ((metamodelUri == null)
            || (modelFilename == null) || (modelUri == null) || srcModels.isEmpty()) {
      System.out.println("Bad argument line ('"+Arrays.toString(args)+"'. ");
      usage();
      return;
    }

    //
    // Use engine
    //
    runEngine((ModelData)srcModels.get(0));
  }

  protected void usage() {
    System.out.print("usage: "+this.getClass().getName());
    System.out.print(" {-src modelFilename modelUri metamodelUri}");
    System.out.print(" {-dst modelFilename modelUri metamodelUri}");
    System.out.print(" {-r ruleFilename}");
    System.out.print(" {-mmFile metaModelFilename}");
    System.out.println("");
    System.out.println("\t modelFilename: filename of the xmi file containing the model");
    System.out.println("\t   ex: 'model.xml'");
    System.out.println("\t modelUri: The name of the model in the rule files");
    System.out.println("\t   ex: 'isp'");
    System.out.println("\t metamodelUri: The uri of the MM description in the");
    System.out.println("\t MM description file.");
    System.out.println("\t ruleFilename: Name of a file containing the rules.");
    System.out.println("\t   ex: 'rules.xml' ");
    System.out.println("\t metaModelFilename: Name of an XML file containing the MM");
    System.out.println("\t descriptions.");
    System.out.println("");
  }

  public static void main(String[] args) {
    MetaModelChecker test = new MetaModelChecker();
    test.test(args);
  }

  /**
   * Holder for one -src or -dst triple. It is an inner class, so it is created from instance
   * methods such as test. Constructor parameters follow the command-line order (file, model URI,
   * metamodel URI), not the field order.
   */
  class ModelData {

    public String metamodelUri = null;
    public String modelFilename = null;
    public String modelUri = null;

    public ModelData(String modelFilename, String modelUri, String metamodelUri) {
      this.metamodelUri = metamodelUri;
      this.modelFilename = modelFilename;
      this.modelUri = modelUri;
    }
  }

}
