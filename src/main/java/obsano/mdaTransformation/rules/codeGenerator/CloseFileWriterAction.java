/*
 * Ends the use of a writer registered under a name, such as one stored by FileWriterAction. It
 * removes the WriterDescriptor from the rule context, closes it, and passes the incoming bean on
 * unchanged.
 */
package obsano.mdaTransformation.rules.codeGenerator;

import obsano.mdaTransformation.Action;
import obsano.mdaTransformation.RuleContext;
import obsano.mdaTransformation.TransformationException;
import obsano.mdaTransformation.rules.xml.XmlAction;

import java.io.IOException;

public class CloseFileWriterAction extends XmlAction implements Action {

	protected String name;
	
	/**
	 * @return Returns the name.
	 */
	public String getName() {
		return name;
	}
	/**
	 * @param aName The name to set.
	 */
	public void setName(String aName) {
		name = aName;
	}
		
	public Object execute(Object bean, RuleContext request) throws TransformationException {
		
		try {
			// Removal comes before closing, so the name is freed even when close then fails with
			// an IOException.
			WriterDescriptor writer = (WriterDescriptor)request.removeAttribute(name);
			writer.close();
			return bean;
		} catch (IOException ex) {
			throw new TransformationException("Can't close FileWriter.", ex);
		}
		
	}

	
	
}
