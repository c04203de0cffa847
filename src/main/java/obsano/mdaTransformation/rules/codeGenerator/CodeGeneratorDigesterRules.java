package obsano.mdaTransformation.rules.codeGenerator;

import obsano.mdaTransformation.MappingRuleEngine;
import obsano.mdaTransformation.rules.xml.XmlRulesDigesterRules;

import org.apache.commons.digester.Digester;

public class CodeGeneratorDigesterRules extends XmlRulesDigesterRules {

	public static String FILEWRITER_ACTION   = "*/filewriter";
	public static String GENERATE_ACTION     = "*/generate";
	public static String CLOSE_FILEWRITER_ACTION   = "*/closeFilewriter";

	
	public CodeGeneratorDigesterRules(MappingRuleEngine engine) {
		super(engine);
	}

	/**
	 * Cached on first use by addRuleInstances; several rule sets may resolve them.
	 */
	static Class fileWriterActionClass;
	static Class generateActionClass;
	static Class closeFileWriterActionClass;

	/*
	 * @see org.apache.commons.digester.RuleSet#addRuleInstances(org.apache.commons.digester.Digester)
	 */
	public void addRuleInstances(Digester digester) {
		super.addRuleInstances(digester);

		addXmlAction(digester, 
                FILEWRITER_ACTION, 
                fileWriterActionClass == null ? 
                        fileWriterActionClass = classForName("obsano.mdaTransformation.rules.codeGenerator.FileWriterAction") : 
                        fileWriterActionClass);
				
		addXmlAction(digester, 
                GENERATE_ACTION, 
                generateActionClass == null ?
                        generateActionClass = classForName("obsano.mdaTransformation.rules.codeGenerator.GenerateAction") : 
                        generateActionClass);
			
        // Passes the generate element's body text to setTemplateString on the object on top of the
        // digester stack, so it must follow the generate rule.
        digester.addCallMethod(GENERATE_ACTION, "setTemplateString",  0);
		
		addXmlAction(digester, 
                CLOSE_FILEWRITER_ACTION, 
                closeFileWriterActionClass == null ? 
                        closeFileWriterActionClass = classForName("obsano.mdaTransformation.rules.codeGenerator.CloseFileWriterAction") : 
                        closeFileWriterActionClass);
		
	}


	/**
	 * Turns a missing class into NoClassDefFoundError, an unchecked error, so addRuleInstances
	 * needs no throws clause.
	 */
	static Class classForName(String className) {
		try {
			return  Class.forName(className);
		} catch(java.lang.ClassNotFoundException e) {
			throw new java.lang.NoClassDefFoundError(e.getMessage());
		}
	}
}
