package obsano.mdaTransformation.rules.codeGenerator;

import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

/**
 * Writer descriptor for a file whose path is fixed at construction; the file is created only on
 * first getWriter or open.
 */
public class FileWriterDescriptor implements WriterDescriptor {

	protected FileWriter writer;
	
	/**
	 * Current filename.
	 */
	protected String filename;
	
	/**
	 * Create a file writer in the specified path, with the specified
	 * filename and file extension.
	 * @param path path
	 * @param filename filename (without extension)
	 * @param fileExtension extension, with the '.' (ex. ".txt");
	 */
	public FileWriterDescriptor(String path, String filename, String fileExtension) {
		this.filename = FileUtils.computeFilePath(path, filename, fileExtension);
		
	}

	/**
	 * Repeated calls keep the first writer, so several generate actions append to the same file.
	 */
	public void open() throws IOException {
		if (writer != null) return;
		this.writer = FileUtils.createFileWriter(filename);
	}
	
	/**
	 * Does nothing if the file was never opened, so no empty file is created.
	 */
	public void close() throws IOException {
		if (writer == null) return;
		writer.close();
	}

	public Writer getWriter() throws IOException {
		open();
		return writer;
	}

	
	
}
