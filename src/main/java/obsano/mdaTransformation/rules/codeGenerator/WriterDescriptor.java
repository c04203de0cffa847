/*
 * Lets actions get, open and close a Writer without knowing its target; FileWriterDescriptor opens
 * its file on the first getWriter.
 */
package obsano.mdaTransformation.rules.codeGenerator;

import java.io.IOException;
import java.io.Writer;

public interface WriterDescriptor {
	public void open() throws IOException;
	public void close() throws IOException;
	public Writer getWriter() throws IOException;
	
}
