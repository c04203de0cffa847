/*
 * Extends the XML rule syntax with three code-generation elements, filewriter, generate and
 * closeFilewriter, each mapped by addXmlAction to the action class it creates. The body text of a
 * generate element becomes its inline template.
 */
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

	/*
	 * @see org.apache.commons.digester.RuleSet#addRuleInstances(org.apache.commons.digester.Digester)
	 */
	public void addRuleInstances(Digester digester) {
		// Inherited element rules are added first; these three patterns only add to them.
		super.addRuleInstances(digester);

		addXmlAction(digester, 
                FILEWRITER_ACTION, 
                FileWriterAction.class);
				
		addXmlAction(digester, 
                GENERATE_ACTION, 
                GenerateAction.class);
			
        // With zero parameters, Digester calls setTemplateString with the element's body text.
        digester.addCallMethod(GENERATE_ACTION, "setTemplateString",  0);
		
		addXmlAction(digester, 
                CLOSE_FILEWRITER_ACTION, 
                CloseFileWriterAction.class);
		
	}
}
