package obsano.mdaTransformation;

import java.util.Iterator;

/**
 * A rule that decides itself where the attributes of its RuleContext are kept.
 */
public interface AttributeMngr {

	/**
	 * Each callback gets the request that owns the attribute as well as its name.
	 */
	public void putAttributeCallback(RuleContext request, String name, Object attribute);

	public Object getAttributeCallback(RuleContext request, String name);

	public Object removeAttributeCallback(RuleContext request, String name);

	public Iterator getAtttributeNamesCallback(RuleContext request);
}
