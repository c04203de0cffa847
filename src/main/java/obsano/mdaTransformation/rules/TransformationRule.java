/*
 * Holds a rule's guards and four action lists, filled by the add methods while the rule is built,
 * and leaves the order in which the lists run to subclasses through executeSequence. A list is
 * created on its first add, so a part that is never given an action stays null and its execute
 * helper returns null for it. engineStart and engineFinish pass the run's notifications on to the
 * guards and to each list that exists.
 */
package obsano.mdaTransformation.rules;

import obsano.mdaTransformation.Action;
import obsano.mdaTransformation.EngineContext;
import obsano.mdaTransformation.Guard;
import obsano.mdaTransformation.RuleContext;
import obsano.mdaTransformation.TransformationException;

import java.util.Iterator;

/**
 * A rule made of guards, a start action, and pre, main and post actions.
 */
public abstract class TransformationRule extends RuleBase {

	/**
	 * Created on the first addGuard; null means the rule has no guards of its own.
	 */
	protected AndCompositeGuard guards;

	protected ActionList startActions;
	protected ActionList preActions;
	protected ActionList actions;
	protected ActionList postActions;

	public void addGuard(Guard guard) {
		if (guards == null) {
			guards = new AndCompositeGuard();
		}
		guards.add(guard);
	}

	public void addStartAction(Action action) {
		startActions = add(startActions, action);
	}

	public void addPreAction(Action action) {
		preActions = add(preActions, action);
	}

	public void addAction(Action action) {
		actions = add(actions, action);
	}

	public void addPostAction(Action action) {
		postActions = add(postActions, action);
	}

	/**
	 * The actions of an ActionList (e.g. the actions element of an XML rule) are added one by one.
	 */
	protected static ActionList add(ActionList list, Action action) {
		if (list == null) {
			list = new ActionList();
		}
		// Only one level is flattened: the members of an ActionList passed in are added, not the
		// list itself; e.g. adding a list of two actions to a list holding one gives three.
		if (action instanceof ActionList) {
			for (Iterator iter = ((ActionList)action).iterator(); iter.hasNext();) {
				list.add((Action)iter.next());
			}
		} else {
			list.add(action);
		}
		return list;
	}

	/**
	 * Gives the result of the start action (the last non-null one), or null without any.
	 */
	public Object executeStartAction(Object bean, RuleContext request) throws TransformationException {
		return execute(startActions, bean, request);
	}

	public Object executePreAction(Object bean, RuleContext request) throws TransformationException {
		return execute(preActions, bean, request);
	}

	public Object executeAction(Object bean, RuleContext request) throws TransformationException {
		return execute(actions, bean, request);
	}

	public Object executePostAction(Object bean, RuleContext request) throws TransformationException {
		return execute(postActions, bean, request);
	}

	protected static Object execute(ActionList list, Object bean, RuleContext request) throws TransformationException {
		if (list == null) {
			return null;
		}
		return list.execute(bean, request);
	}

	/**
	 * The engine's call to a rule always goes through executeSequence, so a subclass decides which
	 * of the four lists run and in what order.
	 */
	public Object execute(Object bean, RuleContext request) throws TransformationException {
		return executeSequence(bean, request);
	}

	protected abstract Object executeSequence(Object bean, RuleContext request) throws TransformationException;

	public void engineStart(EngineContext context) {
		if (guards != null) {
			guards.engineStart(context);
		}
		// The array is built on each call, so lists created by adds made after construction are
		// included; parts still null are skipped.
		ActionList[] lists = {startActions, preActions, actions, postActions};
		for (int i = 0; i < lists.length; i++) {
			if (lists[i] != null) {
				lists[i].engineStart(context);
			}
		}
	}

	public void engineFinish() {
		if (guards != null) {
			guards.engineFinish();
		}
		ActionList[] lists = {startActions, preActions, actions, postActions};
		for (int i = 0; i < lists.length; i++) {
			if (lists[i] != null) {
				lists[i].engineFinish();
			}
		}
	}
}
