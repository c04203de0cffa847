package obsano.mdaTransformation;

import obsano.mdaTransformation.model.ModelContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * What the rules share during a run: the engine, the models by uri and the global attributes.
 */
public class EngineContext {

	/**
	 * Public so that MappingRuleEngine.setContext can set it; this class never sets it.
	 */
	public MappingRuleEngine engine;

	protected Map models = new HashMap();

	/** Models in the order they were added: sources first, destinations after. */
	protected List modelList = new ArrayList();

	/** Beans tied to the model they belong to, e.g. the concepts created by the rules. */
	protected Map associations = new IdentityHashMap();

	protected Map attributes = new HashMap();

	public MappingRuleEngine getEngine() {
		return engine;
	}

	public void addModel(String uri, ModelContext model) {
		// Under a uri already in use, the map keeps only the new model, but modelList keeps both
		// for getSrc, getDst and the owner search.
		models.put(uri, model);
		modelList.add(model);
	}

	public ModelContext getModel(String uri) throws NotFoundException {
		ModelContext model = (ModelContext)models.get(uri);
		if (model == null) {
			throw new NotFoundException("No model found for uri '" + uri + "'.");
		}
		return model;
	}

	/**
	 * The model tied to the bean, else the first model that owns it, else null.
	 */
	public ModelContext getModel(Object bean) {
		// IdentityHashMap matches beans by reference, not equals, so equal beans of different
		// models stay apart.
		ModelContext model = (ModelContext)associations.get(bean);
		if (model != null) {
			return model;
		}
		// Models are asked in the order they were added, so a source model wins over a destination
		// model that also owns the bean.
		for (Iterator iter = modelList.iterator(); iter.hasNext();) {
			model = (ModelContext)iter.next();
			if (model.isOwnerOf(bean)) {
				return model;
			}
		}
		return null;
	}

	/**
	 * A null model ties nothing: getModel looks for an owner then, as for any bean. (BeanProperty
	 * ties every value it reads to the model it was read through.)
	 */
	public void associateModel(Object bean, ModelContext model) {
		if (model != null) {
			associations.put(bean, model);
		}
	}

	/**
	 * The first model added.
	 */
	public ModelContext getSrc() {
		// Throws IndexOutOfBoundsException when no model was added; with one model, getSrc and
		// getDst are the same.
		return (ModelContext)modelList.get(0);
	}

	/**
	 * The last model added.
	 */
	public ModelContext getDst() {
		return (ModelContext)modelList.get(modelList.size() - 1);
	}

	public void putAttribute(String name, Object attribute) {
		attributes.put(name, attribute);
	}

	public Object getAttribute(String name) {
		return attributes.get(name);
	}

	public Object removeAttribute(String name) {
		return attributes.remove(name);
	}

	public Iterator getAtttributeNames() {
		return attributes.keySet().iterator();
	}
}
