package obsano.mdaTransformation.model.factory;

import org.apache.commons.digester.Digester;
import org.apache.commons.digester.RuleSetBase;

/** The rules to parse a metamodel helper repository configuration
 *  file formatted using the DTDs present in the package
 *  obsano.mdaTransformation.model.factory.resources
 *  @see RepositoryConfigReader
 */
public class RepositoryConfigReaderRules extends RuleSetBase {

    protected MetaModelHelperRepository repository;

    public static String METAMODEL = "*/metaModel";

    public static String SET_PROPERTY = "*/setProperty";

    /**
     * Parallel to mmPropertiesMapping: the attribute at index i is written to the property at
     * index i, e.g. xmiFile goes to mmFilename.
     */
    protected final String[] mmAttributesMapping = {
	"publicId", "xmiFile", "mainExtent", "engineAdaptor", "outermostExtentImpl"
    };

    protected final String[] mmPropertiesMapping = {
	"mmURI", "mmFilename", "metaModelMainExtentName", "mmAdaptorClassname", "mmOutermostExtentClassname"
    };

    public RepositoryConfigReaderRules(MetaModelHelperRepository repository) {
	super();
	this.repository = repository;
    }

    public void addRuleInstances(Digester digester) {

	// pushing the repository to be updated.
	digester.push(repository);

	// The classname attribute of the element selects the helper class, with MetaModelHelperBase as
	// the default type.
	digester.addObjectCreate(METAMODEL, "classname", MetaModelHelperBase.class);


	digester.addSetProperties(METAMODEL, mmAttributesMapping, mmPropertiesMapping);
	// The repository pushed first stays below each created helper, so addSetNext hands every
	// helper to its addHelper.
	digester.addSetNext(METAMODEL, "addHelper", "obsano.mdaTransformation.model.factory.MetaModelHelper");
	// Each setProperty child sets the property named by its name attribute to its value attribute
	// on the helper on top of the stack.
	digester.addSetProperty(SET_PROPERTY, "name", "value");
    }

}// class RepositoryConfigReaderRules
