/*
 * Transforms source models into destination models with a MappingRuleEngine whose rules are loaded
 * through an XmlRuleSetsInitializer. test parses -src, -dst, -r and -mmFile options into ModelData
 * lists and a rule file array, and passes them to runEngine. runEngine reads each source file into
 * a new extent and registers its adapter in the engine context under the model URI. It registers
 * empty destination extents likewise, initializes the engine, runs the transform, writes and
 * releases every destination, then releases every source. All helpers come from the
 * MetaModelHelperRepository singleton, keyed by metamodel URI and configured by -mmFile while
 * parsing.
 */
package obsano.example.mdaTransformation.simpleTransformation;

import obsano.mdaTransformation.MappingRuleEngine;
import obsano.mdaTransformation.TransformationException;
import obsano.mdaTransformation.model.ModelContext;
import obsano.mdaTransformation.model.factory.MetaModelHelper;
import obsano.mdaTransformation.model.factory.MetaModelHelperException;
import obsano.mdaTransformation.model.factory.MetaModelHelperRepository;
import obsano.mdaTransformation.rules.PropertyValues;
import obsano.mdaTransformation.rules.xml.XmlRuleSetsInitializer;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This class transforms models using rules read from XML files.
 *
 */
public class Transformation {

  public Transformation() {
  }

  /**
   * Uses the rules defined by the rule files to transform the model
   * represented by srcModels to the model represented by dstModels.
   *
   */
  public void runEngine(List srcModelData,
          List dstModelData,
          String ruleFilenames[]) {
    // Every step runs inside one try; the first exception skips everything after it, including
    // writes and releases, and is printed rather than rethrown.
    try {
      //
      // Load a metamodel helper and init engine context.
      //
      MappingRuleEngine engine = new MappingRuleEngine();

      // Maps each source model URI to its extent for the release loop; engineArgs holds the same
      // extents in -src order as the transform input.
      Map srcModels = new HashMap();
      Iterator iter = srcModelData.iterator();
      PropertyValues engineArgs = new PropertyValues();
      while (iter.hasNext()) {
        ModelData model = (ModelData)iter.next();

        // Looked up per record, so each model may use its own metamodel; the later loops repeat
        // this lookup by the same URI.
        MetaModelHelper mmHelper = MetaModelHelperRepository.getInstance().getHelper(model.metamodelUri);

        System.out.println("create empty model '"+model.modelUri+"'.");
        Object extent = mmHelper.createEmptyModel();

        System.out.println("read model '"+model.modelUri+"' from '"+model.modelFilename+"'.");
        mmHelper.readModel(model.modelFilename, extent);

        // add model to engine context
        engine.getContext().addModel(model.modelUri,
                mmHelper.createEngineAdpator(extent));

        // add model to engine arguments
        engineArgs.add(extent);
        srcModels.put(model.modelUri, extent);
      }


      Map dstModels = new HashMap();
      iter = dstModelData.iterator();
      while (iter.hasNext()) {
        ModelData model = (ModelData)iter.next();

        MetaModelHelper mmHelper = MetaModelHelperRepository.getInstance().getHelper(model.metamodelUri);

        System.out.println("create empty model '"+model.modelUri+"'.");
        // Destinations are created empty and not read from modelFilename; that file is only the
        // target of the write after the transform.
        Object extent = mmHelper.createEmptyModel();

        System.out.println("create model '"+model.modelUri+"' from '"+model.modelFilename+"'.");

        // add model to engine context
        ModelContext modelContext = mmHelper.createEngineAdpator(extent);
        engine.getContext().addModel(model.modelUri, modelContext);
        dstModels.put(model.modelUri, extent);
      }
      //
      // Read rules from a file and run the engine to transform the models
      //

      XmlRuleSetsInitializer initializer = new XmlRuleSetsInitializer();

      // Every rule file is registered before engine.initialize reads the initializer; order
      // follows the -r options.
      for (int i = 0; i < ruleFilenames.length; i++) {
        System.out.println("  add rules file '"+ruleFilenames[i]+"'.");
        initializer.addRuleFile(ruleFilenames[i]);
      }

      System.out.println("read rules file ");
      engine.initialize(initializer);

      System.out.println("Translate model ");
      // A single source is passed as the bare extent; zero or several are passed as the
      // PropertyValues list. For example, -src a.xml A mmA -src b.xml B mmB yields a list [A
      // extent, B extent].
      if (engineArgs.size() == 1) {
        engine.runTransform(engineArgs.get(0));
      } else {
        engine.runTransform(engineArgs);
      }

      //
      // Write the models
      //
      iter = dstModelData.iterator();
      // Runs after runTransform, so each destination is written in its post-transform state and
      // then released.
      while (iter.hasNext()) {
        ModelData model = (ModelData)iter.next();

        MetaModelHelper mmHelper = MetaModelHelperRepository.getInstance().getHelper(model.metamodelUri);

        Object extent = dstModels.get(model.modelUri);

        System.out.println(" Write tranformed model '"+model.modelUri+"' to '"
                +model.modelFilename+"'.");

        System.out.println(" \t model '"+extent+"' ");

        mmHelper.writeModel(model.modelFilename, extent);

        // release model ressources
        mmHelper.releaseModel(extent);

      }

      iter = srcModelData.iterator();
      // Source extents are released last, fetched from srcModels by model URI.
      while (iter.hasNext()) {
        ModelData model = (ModelData)iter.next();

        MetaModelHelper mmHelper = MetaModelHelperRepository.getInstance().getHelper(model.metamodelUri);

        Object extent = srcModels.get(model.modelUri);

        System.out.println(" Release model '"+model.modelUri+"'.");

        // release model ressources
        mmHelper.releaseModel(extent);
      }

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
   * Parses the command line and executes the transformation.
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
      // Option values are read positionally: three after -src or -dst (file, model URI, metamodel
      // URI) and one after -r or -mmFile. A missing value indexes past the end of args and reaches
      // the IndexOutOfBoundsException handler.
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
          // Loads metamodel helper descriptions into the shared repository immediately, before
          // runEngine queries it.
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
      String msg = null;
      // Uses the wrapped cause's message if present, otherwise the exception's own.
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

    // The strings reflect the last -src or -dst parsed; at least one -r is required, while a -src
    // is not, so the source list passed to runEngine may be empty.
    if ((metamodelUri == null)
            || (modelFilename == null) || (modelUri == null) || (ruleFiles.size() < 1)) {
      System.out.println("Bad argument line ('"+Arrays.toString(args)+"'. ");
      usage();
      return;
    }

    //
    // Use engine
    //
    runEngine(srcModels, dstModels, (String[])ruleFiles.toArray(new String[0]));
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
    Transformation test = new Transformation();
    test.test(args);
  }

  /**
   * Holder for one -src or -dst triple. As an inner class it is created from test, and its
   * constructor takes values in command-line order, not field order.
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
