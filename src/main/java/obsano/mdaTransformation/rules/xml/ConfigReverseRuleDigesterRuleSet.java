/*
 * Registers Commons Digester rules that turn a rule configuration XML document into engine
 * objects, reading the right-hand elements as source and the left-hand ones as destination. A
 * factory resolves each ruleSet element through the engine's rule sets, and each nested rule
 * element becomes a Rule added to it. Concepts on the right become guards and concepts on the left
 * become start actions. Action and property elements attach to the object on top of the digester
 * stack. addRuleInstances must be applied to a digester before parsing, and the engine passed to
 * the constructor is read by the rule set factory.
 */
package obsano.mdaTransformation.rules.xml;

import obsano.mdaTransformation.MappingRuleEngine;

import org.apache.commons.digester.AbstractObjectCreationFactory;
import org.apache.commons.digester.Digester;
import org.apache.commons.digester.FactoryCreateRule;
import org.apache.commons.digester.RuleSetBase;
import org.xml.sax.Attributes;

public class ConfigReverseRuleDigesterRuleSet
    extends RuleSetBase {

  public static String RULE_SET = "ruleSet";
  public static String MAPPING_RULE = RULE_SET + "/rule";
  /**
   * rightConditions gets the SRC_ names and leftConditions the DST_ names, so the right side of
   * the XML is the source of this reverse mapping.
   */
  public static String SRC_CONDITION = MAPPING_RULE + "/rightConditions";
  public static String SRC_CONCEPT = SRC_CONDITION + "/concept";
  public static String DST_CONDITION = MAPPING_RULE + "/leftConditions";
  public static String DST_CONCEPT = DST_CONDITION + "/concept";
  public static String CONCEPT_SRC_PROPERTY = "*" + "/concept/property";
  public static String ACTIONS = "*" + "/actions";
  public static String COPY_PRIMITIVES_ACTION = ACTIONS + "/copyPrimitive";
  public static String CALL_RULE_ACTION = ACTIONS + "/transform";
  public static String SRC = "*" + "/right";
  public static String DST = "*" + "/left";
  public static String SRC_PROPERTY = SRC + "/property";
  public static String DST_PROPERTY = DST + "/property";
  public static String SRC_TAGGED_VALUE = SRC + "/taggedValue";
  public static String DST_TAGGED_VALUE = DST + "/taggedValue";


  protected MappingRuleEngine engine;


  public ConfigReverseRuleDigesterRuleSet(MappingRuleEngine engine) {
    this.engine = engine;
  }

  public void addRuleInstances(Digester digester) {
    // The factory looks up an existing rule set before creating one, so several ruleSet elements
    // with the same name fill a single rule set.
    FactoryCreateRule ruleSetRule = new FactoryCreateRule(
        new RuleSetFactory(this) );
    digester.addRule(RULE_SET, ruleSetRule );

    // A classname attribute on the rule element picks the class to create, with Rule as the
    // default. The element's attributes are set as bean properties, and the object is handed to
    // the enclosing rule set through addRule.
    digester.addObjectCreate(MAPPING_RULE, "classname",
                    Rule.class);
    digester.addSetProperties(MAPPING_RULE);
    digester.addSetNext(MAPPING_RULE, "addRule", "obsano.mdaTransformation.Rule");

    digester.addObjectCreate(SRC_CONCEPT,
		     ConceptCondition.class);
    digester.addSetProperties(SRC_CONCEPT);
    // Concepts under rightConditions are added as guards of the rule, while those under
    // leftConditions are added as start actions.
    digester.addSetNext(SRC_CONCEPT, "addGuard", "obsano.mdaTransformation.Guard");

    digester.addObjectCreate(DST_CONCEPT,
		     ConceptCondition.class);
    digester.addSetProperties(DST_CONCEPT);
    digester.addSetNext(DST_CONCEPT, "addStartAction", "obsano.mdaTransformation.Action");

    // A property element inside any concept becomes that concept's single operand; a second one
    // makes addSrcProperty throw.
    addBeanProperty(digester, CONCEPT_SRC_PROPERTY, "addSrcProperty");

    // Attributes map by position onto bean properties: actionName sets name, leftBeanName sets
    // dstBeanName and rightProperty sets srcPropertyName. So left always means destination and
    // right means source.
    String[] attributeNames = new String[]{"actionName","leftBeanName","leftProperty","rightBeanName","rightProperty"};
    String[] propertyNames = new String[]{"name","dstBeanName","dstPropertyName","srcBeanName","srcPropertyName"};
    digester.addObjectCreate(COPY_PRIMITIVES_ACTION,
		     CopyPrimitiveXmlAction.class);
    digester.addSetProperties(COPY_PRIMITIVES_ACTION, attributeNames, propertyNames);
    digester.addSetNext(COPY_PRIMITIVES_ACTION, "addAction", "obsano.mdaTransformation.Action");

    digester.addObjectCreate(CALL_RULE_ACTION,
		     RuleCallXmlAction.class);
    digester.addSetProperties(CALL_RULE_ACTION, attributeNames, propertyNames);
    digester.addSetNext(CALL_RULE_ACTION, "addAction", "obsano.mdaTransformation.Action");

    // Property elements under right and left become the source and destination properties of the
    // enclosing action.
    addBeanProperty(digester, SRC_PROPERTY, "addSrcProperty");
    addBeanProperty(digester, DST_PROPERTY, "addDstProperty");

    // The arrays are reassigned here so that a taggedValue element's name attribute sets tagName.
    attributeNames = new String[]{"name"};
    propertyNames = new String[]{"tagName"};
    digester.addObjectCreate(SRC_TAGGED_VALUE,
		     TaggedValueProperty.class);
    digester.addSetProperties(SRC_TAGGED_VALUE, attributeNames, propertyNames);
    digester.addSetNext(SRC_TAGGED_VALUE, "addSrcProperty", "obsano.mdaTransformation.rules.xml.Property");

    digester.addObjectCreate(DST_TAGGED_VALUE,
		     TaggedValueProperty.class);
    digester.addSetProperties(DST_TAGGED_VALUE, attributeNames, propertyNames);
    digester.addSetNext(DST_TAGGED_VALUE, "addDstProperty", "obsano.mdaTransformation.rules.xml.Property");
  }

  /**
   * Creates a BeanProperty for the pattern, sets its property from the name attribute and passes
   * it to the parent object through methodName.
   */
  protected void addBeanProperty(Digester digester, String pattern, String methodName) {
    String[] attributeNames;
    String[] propertyNames;
    attributeNames = new String[]{"name"};
    propertyNames = new String[]{"property"};
    digester.addObjectCreate(pattern,
		     BeanProperty.class);
    digester.addSetProperties(pattern, attributeNames, propertyNames);
    digester.addSetNext(pattern, methodName, "obsano.mdaTransformation.rules.xml.Property");
  }


  static private class RuleSetFactory extends AbstractObjectCreationFactory {

    private final ConfigReverseRuleDigesterRuleSet owner;

    private RuleSetFactory(ConfigReverseRuleDigesterRuleSet owner) {
      this.owner = owner;
    }

    public Object createObject(Attributes attributes) throws Exception {
      obsano.mdaTransformation.RuleSet ruleSet = null;
      // Both values are null when the attribute is absent, and a missing isDefault parses as
      // false.
      String ruleSetName = attributes.getValue("name");
      String isDefaultString = attributes.getValue("isDefault");

      // Look up the named rule set, creating and registering it if missing
      if (ruleSetName == null)
        throw new Exception("Name is mandatory for ruleSet");
      // An existing rule set is reused as it is, so isDefault takes effect only when the set is
      // first created.
      ruleSet = owner.engine.getRuleSets().getRuleSet(ruleSetName);
      if ( ruleSet == null ) {
        ruleSet = new obsano.mdaTransformation.RuleSet();
        ruleSet.setName(ruleSetName);
        owner.engine.getRuleSets().addRuleSet(ruleSet, Boolean.valueOf(isDefaultString).booleanValue());
      }

      if ( ruleSet == null )
        System.out.println("factory return null ruleSet");
      return (ruleSet);
    }

  }

}
