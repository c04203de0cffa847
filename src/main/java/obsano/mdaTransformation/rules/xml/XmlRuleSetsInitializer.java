package obsano.mdaTransformation.rules.xml;

import obsano.mdaTransformation.EngineException;
import obsano.mdaTransformation.EngineInitializer;
import obsano.mdaTransformation.MappingRuleEngine;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.digester.Digester;

/**
 * Standard configuration to initialize an recipe from XML config files.
 * <pre>
 * XmlEngineInitializer.html
 * MappingRuleFile1.xml
 * MappingRuleFile2.xml
 * path1/MappingRuleFiles1.xml
 * ...
 * </pre>
 * 
 */
public class XmlRuleSetsInitializer implements EngineInitializer {
    //**********************************************************************
    // Attributes
    //**********************************************************************
  
    protected boolean validateParsing = true;
    /**
     * Pairs of public or system id and classpath resource. They are read two at a time, so the
     * array length must stay even.
     */
    protected String registeredUri[] =
    {
            "http://schemas.example/mdaTransf/mdatransf-rules_1_0.xsd",
            "/obsano/mdaTransformation/rules/xml/resources/mdatransf-rules_1_0.xsd",
            "-//MDA Transformation XML Rules 1.0//EN",
            "/obsano/mdaTransformation/rules/xml/resources/mdatransf-rules_1_0.dtd",
    };
    List ruleFileNames = new ArrayList();
    List ruleFileUrls = new ArrayList();

    //**********************************************************************
    // Methods
    //**********************************************************************

    /**
     * Create a new empty initializer.
     */
    public XmlRuleSetsInitializer()
    {
      super();
    }
    

    /**
     * Create a new initializer with a rule file to load.
     */
    public XmlRuleSetsInitializer(String filename)
    {
      super();
      addRuleFile(filename);
    }
    

    /**
     * Create a new initializer with a rule file to load.
     */
    public XmlRuleSetsInitializer(URL url)
    {
      super();
      addRuleURL(url);
    }

    
    /**
     * Specifies the name of a rule file to load.
     */
    public void addRuleFile(String filename)
    {
        ruleFileNames.add(filename);
    }

    /**
     * Specifies the URL of a rule file to load.
     */
    public void addRuleURL(URL url)
    {
        ruleFileUrls.add(url);
    }

    /**
     * Initialize the engine with data from files (recipe + models).
     */
    public void initialize(MappingRuleEngine engine)
    throws Exception
    {
        // initialize Rules
        initializeRules(engine);
    }


    /**
     * Support method to initialize the rules.
     */
    protected void initializeRules(MappingRuleEngine engine)
    throws FileNotFoundException, EngineException
    {
      // Load rules
      
      Digester digester = new Digester();
      // Classes named in rule files are loaded through the thread's context class loader.
      digester.setUseContextClassLoader(true);
      
      // register the URIs for public XMLschema
      for (int i = 0; i < registeredUri.length; i += 2)
      {
          // Each resource is first resolved to a URL. When it cannot be found, the id is only
          // warned about and left unregistered.
          URL resource = this.getClass().getResource(registeredUri[i+1]);
          if (resource != null)
          {
              // resource found, register it
              digester.register(registeredUri[i], resource.toString());
          }
          else {
              // resource not found, trace it
              System.out.println("WARNING: Can't get URI for '" + registeredUri[i+1] + "'");
          }
      }
        digester.setValidating(validateParsing);
        // Subclasses can override addDigesterRuleSet to install other digester rules.
        addDigesterRuleSet(digester, engine);

        // forall rule files, parse them
        Iterator cur;

        // parse files referred by rule files
        cur = ruleFileNames.iterator();
        // All named files are parsed before any URL, each group in the order it was added, through
        // one digester.
        while (cur.hasNext())
        {
            String filename = (String)cur.next();
            parseRuleFile(engine, digester, filename);
        }

        // parse files referred by rule urls
        cur = ruleFileUrls.iterator();
        while (cur.hasNext())
        {
            URL url = (URL)cur.next();
            parseRuleFile(engine, digester, url);
        }
    }

    
    /**
     * Registers the digester rule set used to process the recipe.
     * 
     * @param digester The digester that is being prepared
     * @param engine the engine responsible for installing the recipe 
     */
    protected void addDigesterRuleSet(Digester digester, MappingRuleEngine engine)
    {
        digester.addRuleSet(new XmlRulesDigesterRules(engine));
    }
    /**
     * Parses a single rule file.
     * 
     * @param engine
     * @param digester
     * @param filename
     * @throws FileNotFoundException
     * @throws EngineException 
     */
    protected void parseRuleFile(MappingRuleEngine engine, Digester digester, String filename)
    throws FileNotFoundException, EngineException {
        
        // The name is resolved against this class, so a name without a leading slash is relative
        // to this package.
        InputStream resourceAsStream = this.getClass().getResourceAsStream(filename);
        if (resourceAsStream == null)
        {
           throw new FileNotFoundException("rule file '" + filename + "' not found.");
        }
        try
        {
            digester.parse(resourceAsStream);
        }
        catch(Exception ex)
        {
          // A parse error stops loading and is wrapped together with the file name.
          throw new EngineException("Error while parsing file '" + filename + "'.", ex);
        }
    }

    /**
     * Parses a single rule file referred by a url. Resource representing
     * this resource may be located on a local filesystem or on a remote
     * server.
     * 
     * @param engine
     * @param digester
     * @param url
     * @throws FileNotFoundException
     * @throws EngineException
     */
    protected void parseRuleFile(MappingRuleEngine engine, Digester digester, URL url)
    throws FileNotFoundException, EngineException {
        try
        {
            InputStream stream = url.openStream();
            if (stream == null)
            {
               throw new FileNotFoundException("rule file url '" + url + "' not found.");
            }
            digester.parse(stream);
        }
        catch(Exception ex)
        {
          // Every failure here, including a URL that cannot be opened, leaves as an
          // EngineException.
          throw new EngineException("Error while parsing file '" + url + "'.", ex);
        }
    }

}
