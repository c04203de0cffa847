/*
 * Builds output file paths from a directory, a base name and an extension, and opens a FileWriter
 * on such a path after creating missing parent directories.
 */
package obsano.mdaTransformation.rules.codeGenerator;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class FileUtils {

	/**
	 * A null or empty path or extension is left out, and the extension is appended as given, so it
	 * must carry its own dot: ("gen", "Foo", ".java") gives "gen/Foo.java" and (null, "Foo",
	 * "java") gives "Foojava".
	 */
	public static String computeFilePath(String path, String filename, String fileExtension) {
        StringBuffer buff = new StringBuffer();
        
        if ((path != null) && (!"".equals(path))) {
            buff.append(path).append('/');
        }
        
        buff.append(filename);
        
        if ((fileExtension != null) && (!"".equals(fileExtension))) {
            buff.append(fileExtension);
        }
        
        return buff.toString();
    }
    
    public static FileWriter createFileWriter(String path, String filename, String fileExtension) throws IOException {
        return createFileWriter(computeFilePath(path, filename, fileExtension));
    }
    
	public static FileWriter createFileWriter(String filename) throws IOException {
		
		File file = new File(filename);
		File parentFile = file.getParentFile();
		if (parentFile != null) {
			// If mkdirs fails, the FileWriter below throws the IOException; an existing file is
			// truncated.
			parentFile.mkdirs();
		}
		return new FileWriter(file);

	}
}
