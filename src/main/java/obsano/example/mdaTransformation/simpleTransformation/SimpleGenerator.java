/*
 * Reads source models, runs a MappingRuleEngine configured through a CodeGeneratorXmlInitializer,
 * and writes the destination models. test turns -src, -dst, -r and -mmFile options into ModelData
 * lists and a rule file array, then hands them to runEngine. runEngine loads each source file into
 * a new extent and registers an adapter for it in the engine context under its model URI. It
 * registers empty extents for the destinations the same way, initializes the engine from the rules
 * and runs the transform. It then writes and releases each destination and finally releases each
 * source. Helpers are looked up by metamodel URI in the MetaModelHelperRepository singleton, which
 * -mmFile configures during parsing.
 */
package obsano.example.mdaTransformation.simpleTransformation;

import obsano.mdaTransformation.MappingRuleEngine;
import obsano.mdaTransformation.TransformationException;
import obsano.mdaTransformation.model.ModelContext;
import obsano.mdaTransformation.model.factory.MetaModelHelper;
import obsano.mdaTransformation.model.factory.MetaModelHelperException;
import obsano.mdaTransformation.model.factory.MetaModelHelperRepository;
import obsano.mdaTransformation.rules.PropertyValues;
import obsano.mdaTransformation.rules.codeGenerator.CodeGeneratorXmlInitializer;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This class generates code from a model.
 *
 */
public class SimpleGenerator {

  public SimpleGenerator() {
  }

  /**
   * Uses the rules defined by the rule files to transform the model
   * represented by srcModels to the model represented by dstModels.
   *
   */
  public void runEngine(List srcModelData,
          List dstModelData,
          String ruleFilenames[]) {
    // Any exception stops the remaining steps, including later writes and releases, and is only
    // printed; runEngine itself returns normally.
    try {
      //
      // Load a metamodel helper and init engine context.
      //
      MappingRuleEngine engine = new MappingRuleEngine();

      // Source extents keyed by model URI, so the final release loop can find the extent made for
      // each record; engineArgs keeps the same extents in -src order for runTransform.
      Map srcModels = new HashMap();
      Iterator iter = srcModelData.iterator();
      PropertyValues engineArgs = new PropertyValues();
      while (iter.hasNext()) {
        ModelData model = (ModelData)iter.next();

        // The helper is looked up for each model, so sources may use different metamodels; the
        // write and release loops repeat the same lookup.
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
        // Destination extents start empty and nothing is read from modelFilename; they are only
        // registered in the engine context under their model URI and written to that file after
        // the transform.
        Object extent = mmHelper.createEmptyModel();

        System.out.println("create model '"+model.modelUri+"' from '"+model.modelFilename+"'.");

        // add model to engine context
        ModelContext modelContext = mmHelper.createEngineAdpator(extent);
        engine.getContext().addModel(model.modelUri, modelContext);
        dstModels.put(model.modelUri, extent);
      }
      //
      // Read rules from a file and run the engine to generate the code
      //

      CodeGeneratorXmlInitializer initializer = new CodeGeneratorXmlInitializer();

      // All rule files are added, in command-line order, before engine.initialize consumes the
      // initializer.
      for (int i = 0; i < ruleFilenames.length; i++) {
        System.out.println("  add rules file '"+ruleFilenames[i]+"'.");
        initializer.addRuleFile(ruleFilenames[i]);
      }

      System.out.println("read rules file ");
      engine.initialize(initializer);

      System.out.println("Translate model ");
      // With exactly one source the extent itself is passed; with none or several the whole
      // PropertyValues list goes in, in -src order. For example, two -src options give
      // runTransform a two-element list.
      if (engineArgs.size() == 1) {
        engine.runTransform(engineArgs.get(0));
      } else {
        engine.runTransform(engineArgs);
      }

      //
      // Write the models
      //
      iter = dstModelData.iterator();
      // Writing happens only after runTransform, so each file holds the destination extent as it
      // stands after the transform; each extent is released right after its own write.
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
      // Sources are found again by model URI in srcModels and released only after every
      // destination has been written.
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
   * Parses the command line and executes the code generator.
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
      // -src and -dst each consume three values (file, model URI, metamodel URI), and -r and
      // -mmFile one; a missing value indexes past the end of args and reaches the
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
          // Loaded into the repository singleton at parse time; runEngine's getHelper calls depend
          // on it.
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
      // Reports the underlying cause's message when the exception wraps one.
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

    // Requires at least one -r file but not a -src. The three strings come from whichever -src or
    // -dst was parsed last, so a line with only -dst and -r passes, and runEngine then gets an
    // empty source list.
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
    SimpleGenerator test = new SimpleGenerator();
    test.test(args);
  }

  /**
   * Holder for one -src or -dst triple, created by test as an inner-class instance. Its
   * constructor takes values in command-line order: file, model URI, metamodel URI.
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
