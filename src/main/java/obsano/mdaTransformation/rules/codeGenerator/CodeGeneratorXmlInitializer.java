/*
 * Loads rule sets from XML as XmlRuleSetsInitializer does, but also teaches the digester the
 * code-generation elements from CodeGeneratorDigesterRules. Both constructors and initialize only
 * defer to the base class.
 */
package obsano.mdaTransformation.rules.codeGenerator;

import obsano.mdaTransformation.EngineInitializer;
import obsano.mdaTransformation.MappingRuleEngine;
import obsano.mdaTransformation.rules.xml.XmlRuleSetsInitializer;

import org.apache.commons.digester.Digester;

public class CodeGeneratorXmlInitializer extends XmlRuleSetsInitializer implements EngineInitializer {

	/**
	 * Constructor for CodeGeneratorXmlInitializer.
	 */
	public CodeGeneratorXmlInitializer() {
		super();
	}

	/**
	 * Constructor for CodeGeneratorXmlInitializer.
	 */
	public CodeGeneratorXmlInitializer(String filename) {
		super(filename);
	}

	/* (non-Javadoc)
	 * @see obsano.mdaTransformation.EngineInitializer#initialize(obsano.mdaTransformation.MappingRuleEngine)
	 */
	public void initialize(MappingRuleEngine engine) throws Exception {
		super.initialize(engine);

	}
	
	
	/**
	 * Supplying CodeGeneratorDigesterRules here is what adds filewriter, generate and
	 * closeFilewriter to the parsed syntax; the engine is handed to its constructor.
	 */
	protected void addDigesterRuleSet(Digester digester, MappingRuleEngine engine) {
		digester.addRuleSet(new CodeGeneratorDigesterRules(engine));
	}
}
