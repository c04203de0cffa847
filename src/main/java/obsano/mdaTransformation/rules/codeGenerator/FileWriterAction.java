package obsano.mdaTransformation.rules.codeGenerator;

import obsano.mdaTransformation.Action;
import obsano.mdaTransformation.RuleContext;
import obsano.mdaTransformation.TransformationException;
import obsano.mdaTransformation.rules.el.ExpressionEvaluatorManager;
import obsano.mdaTransformation.rules.xml.XmlAction;

/**
 * Registers a file destination under name without opening it; GenerateAction writes to it and
 * CloseFileWriterAction closes it.
 */
public class FileWriterAction extends XmlAction implements Action {

	protected String filename;
	protected String fileExtension;
	protected String path;
	protected String name;
	
	/**
	 * @return Returns the filename.
	 */
	public String getFilename() {
		return filename;
	}
	/**
	 * @param aFilename The filename to set.
	 */
	public void setFilename(String aFilename) {
		filename = aFilename;
	}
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
		
		// The current bean is exposed as "src" only while path, filename and extension are
		// evaluated, so those expressions can refer to it.
		String SRC = "src";
		boolean isSrcSet = false;
				
		// Set the current source as src attribute if not exists.
		if (request.getAttribute(SRC) == null) {
			request.putAttribute(SRC, bean);
			isSrcSet = true;
		}

		FileWriterDescriptor writerDescriptor = new FileWriterDescriptor(
				ExpressionEvaluatorManager.evaluateString(path, request),
				ExpressionEvaluatorManager.evaluateString(filename, request),
				ExpressionEvaluatorManager.evaluateString(fileExtension, request));

		request.putAttribute(name, writerDescriptor);
		
		// Only a "src" this method added is removed, so a caller's existing "src" is left as it
		// was.
		if (isSrcSet) {
			request.removeAttribute(SRC);
		}

		// Return the fileWriter descriptor
		return writerDescriptor;
	}

	/**
	 * @return Returns the fileExtension.
	 */
	public String getFileExtension() {
		return fileExtension;
	}
	/**
	 * @param fileExtension The fileExtension to set.
	 */
	public void setFileExtension(String fileExtension) {
		this.fileExtension = fileExtension;
	}
	/**
	 * @return Returns the path.
	 */
	public String getPath() {
		return path;
	}
	/**
	 * @param path The path to set.
	 */
	public void setPath(String path) {
		this.path = path;
	}
}
