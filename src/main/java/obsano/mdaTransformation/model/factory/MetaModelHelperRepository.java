/*
 * Keeps meta-model helpers keyed by meta-model URI. RepositoryConfigReader fills the repository
 * from configuration files by calling addHelper once for each entry, and getHelper looks entries
 * up. getInstance gives one shared repository.
 */
package obsano.mdaTransformation.model.factory;

import obsano.mdaTransformation.NotFoundException;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/** A repository to access meta-model and load models conforming
 *  to their corresponding meta-model.
 */
public class MetaModelHelperRepository {

    protected Map helpers;

    protected RepositoryConfigReader configReader;

    protected static MetaModelHelperRepository instance;

    public MetaModelHelperRepository() {
	helpers = new HashMap();
    }

    public MetaModelHelper getHelper(String mmUri) throws NotFoundException
    {
	// A missing URI and a URI mapped to null both end in NotFoundException.
	MetaModelHelper helper = (MetaModelHelper) helpers.get(mmUri);
	if (helper == null) {
	    throw new NotFoundException("No registered metamodel helper found for '" + mmUri + "'.");
	}
	return helper;
    }

    public void addHelper(MetaModelHelper helper) {
	// Keyed by the URI the helper has when it is added, so a second helper with the same URI
	// replaces the first. Changing a helper's URI later leaves it under its old key.
	helpers.put(helper.getMmURI(), helper);
    }

    public MetaModelHelper removeHelper(String mmUri) {
	return (MetaModelHelper) helpers.remove(mmUri);
    }

    public void removeHelper(MetaModelHelper helper) {
	helpers.remove(helper.getMmURI());
    }

    public void readConfigFile(InputStream input) throws MetaModelHelperException {
	// The reader is created on first use and then reused, so later files parse with the same
	// digester.
	if (configReader == null) {
	    configReader = new RepositoryConfigReader();
	}
	configReader.readConfigFile(this, input);
    }

    public void readConfigFile(String filename) throws FileNotFoundException, MetaModelHelperException {
	if (configReader == null) {
	    configReader = new RepositoryConfigReader();
	}
	configReader.readConfigFile(this, filename);
    }

    /**
     * The first call creates and stores the repository, and later calls return that same object.
     * The public constructor can still create separate repositories.
     */
    public static MetaModelHelperRepository getInstance() {
	if (instance != null) {
	    return instance;
	}

	instance = new MetaModelHelperRepository();
	return instance;
    }

}// class MetaModelHelperRepository
