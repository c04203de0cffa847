package obsano.mdaTransformation.rules.codeGenerator;

import obsano.mdaTransformation.Action;
import obsano.mdaTransformation.NotFoundException;
import obsano.mdaTransformation.RuleContext;
import obsano.mdaTransformation.TransformationException;
import obsano.mdaTransformation.rules.el.ExpressionEvaluatorManager;
import obsano.mdaTransformation.rules.xml.XmlAction;

import java.io.IOException;
import java.io.Writer;

import org.apache.velocity.app.Velocity;

/**
 * Merges a Velocity template with the current bean, writing to a named descriptor or to a file.
 */
public class GenerateAction extends XmlAction implements Action {

    
	/**
	 * Context attribute holding the current output writer, so nested generate calls write into the
	 * enclosing output.
	 */
	public static final String WRITER_ATTRIBUTE_NAME = "obsano.mdaTransformation.rules.codeGenerator.WRITER";

	protected String writerName;
	protected String filename;
	protected String fileExtension;
	protected String path;

	protected String template;

	protected String templateString;
	
    /**
     * When true, a fresh writer is made even if an enclosing one exists.
     */
    protected boolean alwaysCreateWriter;
    
	/**
	 * @return Returns the writer.
	 */
	public String getWriter() {
		return writerName;
	}
	/**
	 * @param aWriter The writer to set.
	 */
	public void setWriter(String aWriter) {
		writerName = aWriter;
	}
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
	 * @return Returns the template.
	 */
	public String getTemplate() {
		return template;
	}
	/**
	 * @param aTemplate The template to set.
	 */
	public void setTemplate(String aTemplate) {
		template = aTemplate;
	}

	public Object execute(Object bean, RuleContext request) throws TransformationException {

        boolean shouldCloseWriter = false;
        boolean writerCreated = false;
        
		// Reuses the writer of an enclosing generation when there is one; a writer this action
		// creates is given to its nested generations only, until it ends.
		Writer writer = (Writer)request.getAttribute(WRITER_ATTRIBUTE_NAME);
		
        if (alwaysCreateWriter || (writer == null)) {
			writer = createWriter(bean, request);
			writerCreated = true;
			request.putAttribute(WRITER_ATTRIBUTE_NAME, writer);
            // Only a file this action opened itself is closed here; a named writer belongs to
            // FileWriterAction and CloseFileWriterAction.
            shouldCloseWriter = (filename != null);
        }

		try {
			// inits Velocity
			Velocity.init();

			// creates the template context exposing the generation directives
			VelocityContext context = new VelocityTemplateDirectives(bean, request);

            // A template file takes precedence over inline text; with neither set, nothing is
            // written. Template files are read as ISO-8859-1.
            if (template != null) {
                Velocity.mergeTemplate(template, "ISO-8859-1", context, writer);
            } else  if( templateString != null ) {
                Velocity.evaluate(context, 
							  writer,
							  "template", 
							  templateString);
			}
			if (shouldCloseWriter) {
                writer.close();
                shouldCloseWriter = false;
            } 
				
			return null;
				
		} catch (IOException ex) {
			throw new TransformationException("Can't close writer.", ex);
		} catch (Exception ex) {
			throw new TransformationException("Template exception.", ex);
		} finally {
			if (writerCreated) {
				request.removeAttribute(WRITER_ATTRIBUTE_NAME);
			}
			if (shouldCloseWriter) {
				try {
					writer.close();
				} catch (IOException ex) {
					// the template's failure is the one reported
				}
			}
		}
	}

	/**
	 * Exactly one of writer or filename must be set; anything else throws TransformationException.
	 */
	protected Writer createWriter(Object bean, RuleContext request) throws TransformationException {
		if ((writerName != null) && (filename != null)) {
			throw new TransformationException("Only one of 'writer' or 'filename' should be specified "
				 + "(action='" + this.memberName + "' - writer='" 	+ this.writerName + "', filename='"+filename+"')."); 
		}

		WriterDescriptor descriptor;
		
		if (writerName != null) {
			// The descriptor must already be registered under that name in the context, normally
			// by a filewriter action.
			descriptor = (WriterDescriptor)request.getAttribute(writerName);
			if (descriptor == null) {
				throw new NotFoundException("No WriterDescriptor found under '" 
											+ writerName + "'.");
			}
		} else  if (filename != null) {
			descriptor = new FileWriterDescriptor(
				ExpressionEvaluatorManager.evaluateString(path, request),
				ExpressionEvaluatorManager.evaluateString(filename, request),
				ExpressionEvaluatorManager.evaluateString(fileExtension, request));
		} else {
			throw new TransformationException("One of 'writer' or 'filename' attribute must be set.");
		}
		
		try {
			return descriptor.getWriter();
		} catch (IOException ex) {
			throw new TransformationException("Can't create Writer.", ex);
		} 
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

	/**
	 * @return the templateString
	 */
	public String getTemplateString() {
		return templateString;
	}

	/**
	 * @param templateString the templateString to set
	 */
	public void setTemplateString(String templateString) {
		this.templateString = templateString;
	}

    public void setAlwaysCreateWriter(boolean alwaysCreateWriter) {
        this.alwaysCreateWriter = alwaysCreateWriter;
    }

    public boolean isAlwaysCreateWriter() {
        return alwaysCreateWriter;
    }

}
