package obsano.mdaTransformation.rules.xml;

import obsano.mdaTransformation.EngineContext;
import obsano.mdaTransformation.EngineInitializer;
import obsano.mdaTransformation.MappingRuleEngine;
import obsano.mdaTransformation.model.ModelContext;
import obsano.mdaTransformation.model.jmi.JmiModelContext;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.jmi.reflect.RefPackage;

import org.apache.commons.digester.Digester;

/**
 * Standard configuration to initialize an XmlMappingRuleEngine from an XML config file.
 * <pre>
 * XmlEngineInitializer.html
 * MappingRuleFile1.xml
 * MappingRuleFile2.xml
 * ...
 * </pre>
 * 
 */
public class XmlEngineInitializer implements EngineInitializer {
    //**********************************************************************
    // Attributes
    //**********************************************************************
  
	protected boolean validateParsing = true;
	/**
	 * Pairs of public id and schema location. initializeRules reads them two at a time, so the
	 * array length must stay even.
	 */
	protected String registeredUri[] =
	{"-//MDA Transformation XML Rules 1.0//EN",
	"/obsano/mdaTransformation/rules/xml/resources/mdatransf-rules_1_0.dtd",
	};
	/**
	 * Models are handed to the engine context in the order they were added.
	 */
	List models = new ArrayList();
	List ruleFileNames = new ArrayList();

	//**********************************************************************
	// Methods
	//**********************************************************************

    /**
     * Specifies the rule file.
     */
    public void addRuleFile(String filename)
    {
        ruleFileNames.add(filename);
    }

    /**
     * Registers the models that must be used.
     */
	public void addModel(String modelName, RefPackage model) {
		// A JMI package gets a JmiModelContext built from that same package.
		models.add(new ModelTupple(modelName, model, new JmiModelContext(model)));
	}

    /**
     * Registers the models that must be used.
     */
    public void addModel(String modelName, java.lang.Object model, ModelContext modelContext) {
        models.add(new ModelTupple(modelName, model, modelContext));
    }
    

    /**
     * Support method to initialize the engine.
     * This implementation first call <code>createEngineContext()</code>.
     */
    public void initialize(MappingRuleEngine engine)
    throws Exception
    {
      // Create the context of the engine
      EngineContext engineContext = createEngineContext(engine);
      // The context is set on the engine first, then models are added, then rules are parsed, so
      // the context and models exist before any rule file loads.
      engine.setContext(engineContext);

      // initialize models
      initializeModels(engine, engineContext);

      // initialize Rules
      initializeRules(engine, engineContext);
    }

    /**
     * protected Function to create the engine context.
     */
    protected EngineContext createEngineContext(MappingRuleEngine engine) {
      
      // default implementation create the default context instance.
      EngineContext result = new EngineContext();
      return result;
      
    }

    /**
     * Support method to initialize the models.
     */
    protected void initializeModels(MappingRuleEngine engine, EngineContext engineContext)
    {
      // Only the name and the context reach the engine context. The model object kept in the tuple
      // is not passed on.
      Iterator cur = models.iterator();
      
      while (cur.hasNext())
      {
        ModelTupple tupple = (ModelTupple)cur.next();
        engineContext.addModel(tupple.modelName, tupple.modelContext);
      }
    }

    /**
     * Support method to initialize the rules.
     */
    protected void initializeRules(MappingRuleEngine engine, EngineContext engineContext)
    throws FileNotFoundException
    {
      // Load rules
      
      Digester digester = new Digester();
      
      // register the URIs for public XMLschema
      for (int i = 0; i < registeredUri.length; i += 2)
      {
          // The location is a class-path resource, registered by its URL.
          digester.register(registeredUri[i], getClass().getResource(registeredUri[i+1]).toString());
      }
      System.out.println("Set rule validation to '" + validateParsing + "'");
	      digester.setValidating(validateParsing);
	      digester.addRuleSet(new XmlRulesDigesterRules(engine));
	      
	      // forall rule files, parse them
	      Iterator cur = ruleFileNames.iterator();
	      while (cur.hasNext())
	      {
	          String filename = (String)cur.next();
	          // Files are parsed in the order they were added, all through one digester and its
	          // shared rule set.
	          parseRuleFile(engine, digester, filename);
	      }
    }

	public void parseRuleFile(MappingRuleEngine engine, Digester digester, String filename)
	throws FileNotFoundException {
        
        // The name is resolved against this class, so a name without a leading slash is relative
        // to this package.
        InputStream input = getClass().getResourceAsStream(filename);
        if (input == null)
        {
           throw new FileNotFoundException("rule file '" + filename + "' not found.");
        }
        try
        {
            digester.parse(input);
        }
        catch(Exception ex)
        {
          // Parse errors are printed and swallowed, so the remaining files still load and
          // initialize does not fail. Only a missing file stops loading.
          System.out.println("Error while parsing file '" + filename + "'.");
          ex.printStackTrace();
        }

    }

    //**********************************************************************
    // internal Structure
    //**********************************************************************

     private class ModelTupple 
     {
        public String modelName;
        public Object model;
        public ModelContext modelContext;
        // Constructor
        public ModelTupple(String modelName, Object model, ModelContext modelContext)
        {
            this.modelName    = modelName; 
            this.model        = model; 
            this.modelContext = modelContext;
        }
     }
}
