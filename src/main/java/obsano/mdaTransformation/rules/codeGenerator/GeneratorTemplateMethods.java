/*
 * Both transform overloads ignore their arguments and always return null.
 */
package obsano.mdaTransformation.rules.codeGenerator;

/**
 * Generators contextual methods.
 */
public class GeneratorTemplateMethods {

	public Object transform(String[] args, String rulename) {
		return null;
	}

	public Object transform(String args) {
		return null;
	}
}
