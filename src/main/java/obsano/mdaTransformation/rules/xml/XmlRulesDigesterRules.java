package obsano.mdaTransformation.rules.xml;

import obsano.mdaTransformation.MappingRuleEngine;
import obsano.mdaTransformation.NotFoundException;
import obsano.mdaTransformation.rules.ActionList;
import obsano.mdaTransformation.rules.accessor.SwitchAccessor;
import obsano.mdaTransformation.rules.accessor.SwitchAccessorCase;

import org.apache.commons.digester.AbstractObjectCreationFactory;
import org.apache.commons.digester.Digester;
import org.apache.commons.digester.RuleSetBase;
import org.xml.sax.Attributes;

/**
 * Digester rules of the XML rule language (see mdatransf-rules_1_0.dtd): rule sets, rules,
 * their guards and actions, and the operands of those.
 * Every element takes a "classname" attribute naming a subclass to create instead.
 */
public class XmlRulesDigesterRules
    extends RuleSetBase {

  /**
   * Any element can name, through this attribute, a class to create in place of the default one.
   */
  public static String CLASSNAME = "classname";

  public static String RULE_SET = "*/ruleSet";
  public static String RULE = "*/rule";
  /**
   * The parts of a rule; each holds the guards or actions of that part.
   */
  public static String GUARDS = "*/guards";
  /**
   * Start, pre, actions and post match only directly under a rule element.
   */
  public static String START = RULE + "/start";
  public static String PRE = RULE + "/pre";
  public static String ACTIONS = RULE + "/actions";
  public static String POST = RULE + "/post";

  /**
   * Conditions: guards where a rule checks, actions where it creates; they may nest in a
   * concept.
   */
  public static String CONCEPT = "*/concept";
  public static String CONCEPT_COLLECTION = "*/conceptCollection";
  public static String DATA_TYPE = "*/dataType";
  public static String SELECT_MODEL = "*/selectModel";
  public static String STEREOTYPE = "*/stereotype";
  public static String CONCEPT_TYPE = "*/conceptType";
  public static String GUARD_LIST = "*/guardList";
  public static String LOG = "*/log";

  public static String COPY = "*/copy";
  public static String COPY_PRIMITIVE = "*/copyPrimitive";
  public static String TRANSFORM = "*/transform";
  public static String CALL_RULE = "*/callRule";
  public static String TRANSFORM_MULTI_PARAM = "*/transformMultiParam";
  public static String TRANSFORM_ROOTS = "*/transformRoots";
  public static String SET_ATTRIBUTE = "*/setAttribute";

  /**
   * Operands, under src, dst or a switch case.
   */
  public static String PROPERTY = "property";
  public static String VALUE = "value";
  public static String STEREOTYPES = "stereotypes";
  public static String TAGGED_VALUE = "taggedValue";
  public static String SWITCH = "switch";
  public static String SWITCH_CASE = "*/" + SWITCH + "/case";


  protected MappingRuleEngine engine;

  public XmlRulesDigesterRules(MappingRuleEngine engine) {
    this.engine = engine;
  }

  public void addRuleInstances(Digester digester) {
    // Uses a factory instead of addObjectCreate, so a rule set whose name the engine already knows
    // is reused.
    digester.addRule(RULE_SET, new org.apache.commons.digester.FactoryCreateRule(new RuleSetFactory(this)));
    // Runs after the factory, so the element's attributes are set on the rule set whether it is
    // reused or new.
    digester.addSetProperties(RULE_SET);

    // Rule.class here is this package's Rule; the parent's addRule takes the engine's Rule
    // interface.
    addElement(digester, RULE, Rule.class,
               "addRule", "obsano.mdaTransformation.Rule");
    // Added after addElement, and Digester calls end in reverse order, so this runs while the rule
    // is still on top of the stack and before addRule receives it.
    digester.addRule(RULE, new ExtendsRule(this));
    // the getter of srcParameterNames gives Parameters, so the String setter is called by name
    digester.addCallMethod(RULE, "setSrcParameterNames", 1);
    // Parameter 0 comes from the srcParameterNames attribute of the rule element.
    digester.addCallParam(RULE, 0, "srcParameterNames");

    // The guards element becomes one GuardList added as a single guard, and the conditions inside
    // go into that list.
    addElement(digester, GUARDS, GuardList.class, "addGuard", "obsano.mdaTransformation.Guard");
    // parts and addMethods are paired by index, so the two arrays must stay aligned.
    String[] parts = {START, PRE, ACTIONS, POST};
    String[] addMethods = {"addStartAction", "addPreAction", "addAction", "addPostAction"};
    for (int i = 0; i < parts.length; i++) {
      addElement(digester, parts[i], ActionList.class,
                 addMethods[i], "obsano.mdaTransformation.Action");
    }

    String[] conditions = {CONCEPT, CONCEPT_COLLECTION, DATA_TYPE, SELECT_MODEL, STEREOTYPE};
    // conditions and conditionClasses are paired by index in the same way.
    Class[] conditionClasses = {ConceptCondition.class, ConceptCollectionCondition.class, DataTypeCondition.class,
                                SelectModelCondition.class, StereotypeCondition.class};
    for (int i = 0; i < conditions.length; i++) {
      Class conditionClass = conditionClasses[i];
      addXmlAction(digester, conditions[i], conditionClass);
      addElement(digester, CONCEPT + conditions[i].substring(1), conditionClass, "addCondition", null);
      addElement(digester, CONCEPT_COLLECTION + conditions[i].substring(1), conditionClass, "addCondition", null);
    }
    addXmlAction(digester, CONCEPT_TYPE, ConceptTypeGuard.class);
    addXmlAction(digester, GUARD_LIST, GuardList.class);
    addXmlAction(digester, LOG, LogAction.class);

    addXmlAction(digester, COPY, CopyXmlAction.class);
    addXmlAction(digester, COPY_PRIMITIVE, CopyPrimitiveXmlAction.class);
    addXmlAction(digester, TRANSFORM, RuleCallXmlAction.class);
    // callRule is a transform that hands a collection to the rule as one argument
    addXmlAction(digester, CALL_RULE, RuleCallXmlAction.class);
    // Same class as transform; only iterateOnCollection set to false tells callRule apart.
    digester.addRule(CALL_RULE, new SetTopPropertyValuesDigesterRule("iterateOnCollection", "false"));
    addXmlAction(digester, TRANSFORM_MULTI_PARAM, RuleCallMultiParamXmlAction.class);
    addXmlAction(digester, TRANSFORM_ROOTS, TransformJmiModelRootsAction.class);
    addXmlAction(digester, SET_ATTRIBUTE, SetAttributeAction.class);

    // operands of actions, of switch cases, and of conditions
    String[] owners = {"*/src/", "*/dst/", SWITCH_CASE + "/"};
    // Paired with owners by index: src operands go to addSrcProperty, dst operands to
    // addDstProperty, and the one operand of a switch case to setAccessor.
    String[] ownerMethods = {"addSrcProperty", "addDstProperty", "setAccessor"};
    for (int i = 0; i < owners.length; i++) {
      addOperands(digester, owners[i], ownerMethods[i]);
    }
    for (int i = 0; i < 3; i++) {
      addBeanProperty(digester, conditions[i] + "/" + PROPERTY, "addSrcProperty");
    }
    // A switch case is added to its switch, and its operand reaches it through setAccessor.
    addElement(digester, SWITCH_CASE, SwitchAccessorCase.class,
               "addCase", null);
  }

  /**
   * An action (or guard) element: created, given its attributes, and added to the enclosing
   * part of the rule.
   */
  protected void addXmlAction(Digester digester, String pattern, Class actionClass) {
    // Every action and condition is added through its parent's "add"; with no paramType, the
    // overload is chosen by the element's class.
    addElement(digester, pattern, actionClass, "add", null);
  }

  protected void addOperands(Digester digester, String owner, String methodName) {
    addBeanProperty(digester, owner + PROPERTY, methodName);
    addElement(digester, owner + VALUE, ValueProperty.class,
               methodName, "obsano.mdaTransformation.rules.xml.Property");
    // the value is the element's text
    digester.addCallMethod(owner + VALUE, "setValue", 0);
    addElement(digester, owner + STEREOTYPES, StereotypeProperty.class,
               methodName, "obsano.mdaTransformation.rules.xml.Property");
    addElement(digester, owner + TAGGED_VALUE, TaggedValueProperty.class,
               methodName, "obsano.mdaTransformation.rules.xml.Property");
    addElement(digester, owner + SWITCH, SwitchAccessor.class,
               methodName, "obsano.mdaTransformation.rules.xml.Property");
  }

  /**
   * A bean property: its "name" attribute is the property name.
   */
  protected void addBeanProperty(Digester digester, String pattern, String methodName) {
    digester.addObjectCreate(pattern, CLASSNAME, BeanProperty.class);
    // Maps the XML attribute "name" to the property "property"; other attributes keep their own
    // names.
    digester.addSetProperties(pattern, new String[]{"name"}, new String[]{"property"});
    digester.addSetNext(pattern, methodName, "obsano.mdaTransformation.rules.xml.Property");
  }

  /**
   * With no paramType, the parent's method is chosen by the class of the element's object.
   */
  protected void addElement(Digester digester, String pattern, Class elementClass, String methodName, String paramType) {
    // The class named by CLASSNAME replaces elementClass when that attribute is present.
    digester.addObjectCreate(pattern, CLASSNAME, elementClass);
    digester.addSetProperties(pattern);
    digester.addSetNext(pattern, methodName, paramType);
  }


  /**
   * Once a rule is read, gives it the parts of the rule it extends: a rule of the enclosing rule
   * set, or else of the default one, read before it.
   */
  static private class ExtendsRule extends org.apache.commons.digester.Rule {

    private final XmlRulesDigesterRules owner;

    private ExtendsRule(XmlRulesDigesterRules owner) {
      this.owner = owner;
    }

    public void end(String namespace, String name) throws Exception {
      Object top = digester.peek();
      // Nothing to do when the top of the stack is not a rule or the rule has no extends.
      if (!(top instanceof Rule) || ((Rule) top).getExtends() == null)
        return;

      String baseName = ((Rule) top).getExtends();
      // peek(1) is the enclosing rule set, since the rule is still on top.
      Object base = ((obsano.mdaTransformation.RuleSet) digester.peek(1)).getRule(null, null, baseName);
      if (base == null)
        base = owner.engine.getRuleSets().getRule(null, null, baseName);
      // instanceof also rejects null, so both a missing base and a base that is not this package's
      // Rule fail here.
      if (!(base instanceof Rule))
        throw new NotFoundException("No rule '" + baseName + "' to extend.");
      ((Rule) top).inherit((Rule) base);
    }
  }


  /**
   * Reuses the rule set of that name known to the engine; else creates and registers it, as
   * the default one when its "default" attribute is true.
   */
  static private class RuleSetFactory extends AbstractObjectCreationFactory {

    private final XmlRulesDigesterRules owner;

    private RuleSetFactory(XmlRulesDigesterRules owner) {
      this.owner = owner;
    }

    public Object createObject(Attributes attributes) throws Exception {
      String ruleSetName = attributes.getValue("name");
      if (ruleSetName == null)
        throw new Exception("Name is mandatory for ruleSet");

      // Rule sets of the same name in several files are merged into one set.
      obsano.mdaTransformation.RuleSet ruleSet = owner.engine.getRuleSets().getRuleSet(ruleSetName);
      if ( ruleSet == null ) {
        // classname counts only for a new set and is ignored for a reused one.
        String className = attributes.getValue(CLASSNAME);
        // RuleSet here is this package's class; a classname must name a subclass of the engine's
        // RuleSet.
        ruleSet = (obsano.mdaTransformation.RuleSet)
          (className == null ? new RuleSet() : digester.getClassLoader().loadClass(className).newInstance());
        owner.engine.getRuleSets().addRuleSet(ruleSet, ruleSetName,
                                              Boolean.valueOf(attributes.getValue("default")).booleanValue());
      }
      return ruleSet;
    }
  }

}
