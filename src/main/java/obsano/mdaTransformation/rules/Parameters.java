package obsano.mdaTransformation.rules;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Parameter names, in order, read from a list separated by commas or blanks (e.g. "a, b").
 */
public class Parameters extends ArrayList {

	public Parameters(String names) {
		// Trimmed first so that leading blanks give no empty name: " a, b " gives [a, b].
		super(Arrays.asList(names.trim().split("[,\\s]+")));
	}
}
