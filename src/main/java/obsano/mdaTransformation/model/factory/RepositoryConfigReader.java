package obsano.mdaTransformation.model.factory;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.apache.commons.digester.Digester;
import org.xml.sax.SAXException;

/** A class that parse the configuration file for the MetaModelHelper repository.
 *  The configuration file has the following structure:
 *  &lt;?xml version="1.0" encoding="UTF-8"?&gt;
 *  &lt;metaModelRepositoryConfig&gt;
 *    &lt;metaModel publicId="meta-model URI"
 *                xmiFile  = './uml.nsuml-1.4.futur.xmi'
 *                engineAdaptor = 'foo.bar.clazz'
 *                mainExtent = 'foo/bar/clazz'
 *                outermostExtentImpl = 'nsegise.adaptability.metamodel.uml.fooPackage'&gt;
 *      &lt;setProperty name="property1" value="value1"/&gt;
 *      &lt;setProperty name="property2" value="value2"/&gt;
 *    &lt;/metaModel&gt;
 *  &lt;/metaModelRepositoryConfig&gt;
 *
 * @see 'metamodelConfig_1_0.dtd'
 */
public class RepositoryConfigReader {

    protected RepositoryConfigReaderRules rules;

    protected boolean useContextClassLoader = true;

    protected boolean validateParsing = true;

    protected Digester digester;

    // pairs of (public id, classpath resource of the DTD) registered with the digester
    protected String[] registeredUri = {
	"http://models.example/mdaTransf/resources/metamodelConfig_1_0.dtd", "/obsano/mdaTransformation/model/factory/resources/metamodelConfig_1_0.dtd",
	"-//MDATransf Meta Model config 1.0//EN", "/obsano/mdaTransformation/model/factory/resources/metamodelConfig_1_0.dtd"
    };


    /** Read the configuration from the given input stream.
     */
    public void readConfigFile(MetaModelHelperRepository repository, InputStream input) throws MetaModelHelperException {
	// Any parse failure, including I/O and SAX errors, is reported as MetaModelHelperException
	// with the cause kept.
	try {
	    parse(repository, input);
	} catch (Exception ex) {
	    throw new MetaModelHelperException("Error while parsing input.", ex);
	}
    }

    /** Read the configuration file located at 'filename'
     *  This function tries first to use the filename
     *  as a path to the file system, then as a classpath resource.
     */
    public void readConfigFile(MetaModelHelperRepository repository, String filename) throws FileNotFoundException, MetaModelHelperException {
	InputStream input;
	// A filesystem path wins over a classpath resource of the same name. getResourceAsStream
	// resolves a name without a leading slash relative to this class's package.
	try {
	    // first, try to use filesystem
	    input = new FileInputStream(filename);
	} catch (FileNotFoundException ex) {
	    // second, try to use classpath
	    input = this.getClass().getResourceAsStream(filename);
	    if (input == null) {
		throw new FileNotFoundException("rule file '" + filename + "' not found.");
	    }
	}

	// parse rules. TODO: update exception
	try {
	    parse(repository, input);
	} catch (Exception ex) {
	    throw new MetaModelHelperException("Error while parsing file '" + filename + "'.", ex);
	}
    }

    protected void createDigester(MetaModelHelperRepository repository) {
	// The digester is built only once, with the repository of the first call.
	// useContextClassLoader and validateParsing changed afterwards have no effect.
	if (digester != null) {
	    // digester already setup.
	    return;
	}

	digester = new Digester();
	digester.setUseContextClassLoader(useContextClassLoader);

	// register DTDs
	for (int i = 0; i < registeredUri.length; i += 2) {
	    // Entries come in pairs: an even index holds the public id and the next index the
	    // classpath path of its DTD. A missing resource only prints a warning and leaves that id
	    // unregistered.
	    URL url = getClass().getResource(registeredUri[i + 1]);
	    if (url != null) {
		digester.register(registeredUri[i], url.toString());
	    } else {
		System.out.println("WARNING: Can't get URI for '" + registeredUri[i + 1] + "'");
	    }
	}

	// Validation is on by default, so parsed files are checked against their declared DTD.
	digester.setValidating(validateParsing);
	digester.addRuleSet(new RepositoryConfigReaderRules(repository));
    }

    /**
     * Builds the digester on first use, then parses input with it. A parse empties the
     * digester's stack, so the repository is pushed again before each later parse.
     */
    protected void parse(MetaModelHelperRepository repository, InputStream input) throws IOException, SAXException, MetaModelHelperException {
	createDigester(repository);
	if (digester.getCount() == 0) {
	    digester.push(repository);
	}
	digester.parse(input);
    }

}// class RepositoryConfigReader
