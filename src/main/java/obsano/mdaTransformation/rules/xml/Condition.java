package obsano.mdaTransformation.rules.xml;

import obsano.mdaTransformation.Guard;

/**
 * An XML element that is a guard where a rule checks, and an action where a rule creates.
 */
public abstract class Condition extends XmlAction implements Guard {
}
