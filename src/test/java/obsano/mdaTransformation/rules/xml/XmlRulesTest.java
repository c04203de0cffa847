/*
 * Tests the XML rule language from start to end. Before each test, two UML models are built, src
 * holding the source objects and dst receiving the output. Each test writes its rule sets to a
 * file, loads them into a new MappingRuleEngine, and then either asks the guards of a rule or runs
 * a transform. It then checks the destination model, the engine's global attributes or the
 * captured standard output. load must run before allows, global or stdoutOf, since those use the
 * engine it creates.
 */
package obsano.mdaTransformation.rules.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.jmi.reflect.RefObject;
import javax.jmi.reflect.RefPackage;

import obsano.mdaTransformation.MappingRuleEngine;
import obsano.mdaTransformation.RuleContext;
import obsano.mdaTransformation.model.ModelContext;
import obsano.mdaTransformation.model.jmi.JmiNsumlUtils;
import obsano.mdaTransformation.model.jmi.JmiUML13ModelContext;

import org.junit.Before;
import org.junit.Test;

/**
 * The rule language, read from rule files by XmlRuleSetsInitializer.
 */
public class XmlRulesTest {

  /**
   * Source and destination extents; createModels rebuilds them for each test, so no test sees
   * another's objects.
   */
  RefPackage src;
  RefPackage dst;
  /**
   * Contexts over the two extents, which load registers under the names src and dst that the
   * rules' model and uri attributes refer to.
   */
  ModelContext srcContext;
  ModelContext dstContext;
  /**
   * customer carries the entity stereotype, the features name and email, and a doc tagged value;
   * order has none of these and an empty feature list.
   */
  RefObject customer;
  RefObject order;
  RefObject nameAttribute;
  /**
   * Null until load runs.
   */
  MappingRuleEngine engine;

  /**
   * concept is the dotted metamodel path; name may be null, as it is for the tagged value.
   */
  RefObject create(String concept, String name) throws Exception {
    RefObject object = (RefObject) srcContext.createInstance(concept);
    object.refSetValue("name", name);
    return object;
  }

  @Before
  public void createModels() throws Exception {
    src = JmiNsumlUtils.createModel("ru.novosoft.mdf.impl.MDFOutermostPackageImpl");
    dst = JmiNsumlUtils.createModel("ru.novosoft.mdf.impl.MDFOutermostPackageImpl");
    srcContext = new JmiUML13ModelContext(src);
    dstContext = new JmiUML13ModelContext(dst);
    customer = create("Classes.Class", "Customer");
    nameAttribute = create("Classes.Attribute", "name");
    nameAttribute.refSetValue("type", "String");
    RefObject email = create("Classes.Attribute", "email");
    // The list is copied into an ArrayList because Arrays.asList gives a fixed-size list.
    customer.refSetValue("feature", new ArrayList(Arrays.asList(new Object[] {nameAttribute, email})));
    srcContext.addStereotype(customer, "entity");
    RefObject doc = create("Foundation.Extension_Mechanisms.TaggedValue", null);
    doc.refSetValue("tag", "doc");
    doc.refSetValue("value", "who buys");
    // The link ties the doc tagged value to customer, and taggedValue tagName='doc' reads it back
    // as "who buys".
    src.refPackage("Foundation").refPackage("Extension_Mechanisms").refAssociation("A_modelElement_taggedValue")
      .refAddLink(customer, doc);
    order = create("Classes.Class", "Order");
    // Order gets an empty feature list rather than none, so collection guards see a list with no
    // elements.
    order.refSetValue("feature", new ArrayList());
  }

  /**
   * Wraps the given rule sets in a ruleSets root under an XML declaration and a DOCTYPE. It writes
   * them to a new temporary file and initializes a new engine from it, with both models already
   * added.
   */
  void load(String ruleSets) throws Exception {
    File file = File.createTempFile("rules", ".xml");
    FileOutputStream out = new FileOutputStream(file);
    // With no encoding in the declaration, XML is read as UTF-8, which matches the bytes written
    // here.
    out.write(("<?xml version='1.0'?>\n<!DOCTYPE ruleSets PUBLIC '-//MDA Transformation XML Rules 1.0//EN' 'rules.dtd'>\n"
               + "<ruleSets>" + ruleSets + "</ruleSets>").getBytes("UTF-8"));
    out.close();
    engine = new MappingRuleEngine();
    engine.getContext().addModel("src", srcContext);
    engine.getContext().addModel("dst", dstContext);
    engine.initialize(new XmlRuleSetsInitializer(file.toURI().toURL()));
  }

  /** Asks the guards of a rule of the default rule set, as the engine does. */
  boolean allows(String ruleName, Object bean) throws Exception {
    // The guard evaluation context is created for this rule and bean before isAllowed and is
    // destroyed in finally, so even a guard that throws leaves the request as it was.
    RuleContext request = new RuleContext(engine.getContext());
    obsano.mdaTransformation.Rule rule = engine.getRuleSets().getRule(bean, request, ruleName);
    request.createGuardEvaluationContext(rule, bean);
    try {
      return rule.isAllowed(bean, request);
    } finally {
      request.destroyGuardEvaluationContext();
    }
  }

  Object global(String name) {
    return engine.getContext().getAttribute(name);
  }

  /**
   * Runs a transform with System.out sent to a buffer. The old stream is restored in finally, so a
   * failing transform cannot leave later tests writing into the buffer.
   */
  String stdoutOf(Object bean) throws Exception {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    PrintStream stdout = System.out;
    System.setOut(new PrintStream(out, true));
    try {
      engine.runTransform(bean);
    } finally {
      System.setOut(stdout);
    }
    return out.toString();
  }

  @Test
  public void guardsAllowAndRefuse() throws Exception {
    // Each rule holds one kind of guard, or a guardList combining two; none has no guards at all.
    load("<ruleSet name='main' default='true'>"
         + "<rule name='concept'><guards><concept type='Classes.Class' model='src'/></guards></rule>"
         + "<rule name='stereotypedConcept'><guards><concept type='Classes.Class' model='src' stereotype='entity'/></guards></rule>"
         + "<rule name='nestedCondition'><guards><concept model='src'><stereotype name='entity'/></concept></guards></rule>"
         + "<rule name='collection'><guards><conceptCollection type='Classes.Attribute' model='src'>"
         + "<property name='feature'/></conceptCollection></guards></rule>"
         + "<rule name='typedCollection'><guards><conceptCollection type='Classes.Attribute' model='src'>"
         + "<property name='feature'/><dataType propertyName='type' type='String'/></conceptCollection></guards></rule>"
         + "<rule name='dataType'><guards><dataType propertyName='name' type='String'/></guards></rule>"
         + "<rule name='model'><guards><selectModel uri='src'/></guards></rule>"
         + "<rule name='stereotype'><guards><stereotype name='entity'/></guards></rule>"
         + "<rule name='conceptType'><guards><conceptType type='Classes.Class' model='src'/></guards></rule>"
         + "<rule name='list'><guards><guardList><conceptType type='Classes.Class'/><stereotype name='entity'/></guardList></guards></rule>"
         + "<rule name='none'/>"
         + "</ruleSet>");
    // Each of these rules needs the entity stereotype or a non-empty feature list (holding a
    // String-typed attribute for typedCollection), so customer passes them and order fails them.
    String[] rules = {"stereotypedConcept", "nestedCondition", "collection", "typedCollection", "stereotype", "list"};
    for (int i = 0; i < rules.length; i++) {
      assertTrue(rules[i], allows(rules[i], customer));
      assertFalse(rules[i], allows(rules[i], order));
    }
    // A concept guard with no stereotype accepts any Class, so order passes but an attribute does
    // not.
    assertTrue(allows("concept", order));
    assertFalse(allows("concept", nameAttribute));
    assertFalse("no feature list", allows("collection", nameAttribute));
    assertTrue(allows("conceptType", order));
    assertFalse(allows("conceptType", nameAttribute));
    assertTrue(allows("dataType", customer));
    // A Class with no name set fails the String check on name, while customer's "Customer" passes
    // it.
    assertFalse(allows("dataType", src.refPackage("Classes").refClass("Class").refCreateInstance(null)));
    // selectModel matches the extent itself, not an object inside it.
    assertTrue(allows("model", src));
    assertFalse(allows("model", customer));
    // A rule without guards is expected to be refused.
    assertFalse(allows("none", customer));
  }

  @Test
  public void actionsCreateAndFillTheDestination() throws Exception {
    // keys is an array, not a list; the multi-param transform below spreads its items over two
    // destination properties.
    customer.refSetValue("keys", new String[] {"id", "code"});
    order.refSetValue("keys", new String[] {"id", "code"});
    // Trace for Customer: start creates a Table stereotyped table, and the actions then copy name,
    // size 3, the stereotype list, the doc tag and one column per feature. transformMultiParam
    // with iterateOnCollection false hands the whole keys array to rule same, whose start is the
    // source itself, so id and code land in firstKey and lastKey.
    load("<ruleSet name='main' default='true'>"
         + "<rule name='model'><guards><selectModel uri='src'/></guards><actions><transformRoots/></actions></rule>"
         + "<rule name='class'><guards><concept type='Classes.Class' model='src'/></guards>"
         + "<start><concept type='Tables.Table' model='dst' stereotype='table'/></start><actions>"
         + "<copyPrimitive srcPropertyName='name' dstPropertyName='name'/>"
         + "<copy><src><value type='int'>3</value></src><dst><property name='size'/></dst></copy>"
         + "<copy><src><stereotypes/></src><dst><property name='stereotypes'/></dst></copy>"
         + "<copy><src><taggedValue tagName='doc'/></src><dst><property name='comment'/></dst></copy>"
         + "<transform srcPropertyName='feature' dstPropertyName='column'/>"
         + "<transformMultiParam ruleName='same' iterateOnCollection='false'><src><property name='keys'/></src>"
         + "<dst><property name='firstKey'/><property name='lastKey'/></dst></transformMultiParam>"
         + "<transformMultiParam ruleName='same'><src><property name='unset'/></src><dst><property name='note'/></dst></transformMultiParam>"
         + "<callRule srcPropertyName='feature' ruleName='indexes' dstPropertyName='index'/>"
         + "</actions></rule>"
         + "<rule name='attribute'><guards><concept type='Classes.Attribute' model='src'/></guards>"
         + "<start><concept type='Tables.Column' model='dst'/></start>"
         + "<actions><copyPrimitive><src><property name='name'/></src><dst><property name='name'/></dst></copyPrimitive></actions></rule>"
         + "<rule name='same'><start><copy dstBeanName='same'/></start></rule>"
         + "<rule name='indexes'><start><conceptCollection type='Tables.Index' model='dst'><stereotype name='index'/>"
         + "</conceptCollection></start></rule>"
         + "</ruleSet>");
    // Starting from the extent, the model rule matches first, and transformRoots hands the root
    // objects on to the class rule.
    engine.runTransform(src);

    // Tables are expected in creation order, Customer first, then Order.
    List tables = new ArrayList(dst.refPackage("Tables").refClass("Table").refAllOfClass());
    assertEquals(2, tables.size());
    // The cast relies on model objects being maps of their features, as MDFObjectImpl is.
    Map table = (Map) tables.get(0);
    assertEquals("Customer", table.get("name"));
    assertEquals(new Integer(3), table.get("size"));
    assertEquals(Arrays.asList(new String[] {"entity"}), table.get("stereotypes"));
    assertEquals("who buys", table.get("comment"));
    assertEquals("id", table.get("firstKey"));
    assertEquals("code", table.get("lastKey"));
    // The source property unset was never set, yet note is still written; only the key's presence
    // is checked.
    assertTrue(table.containsKey("note"));
    assertEquals(Arrays.asList(new String[] {"table"}), dstContext.getStereotypes(table));
    List columns = (List) table.get("column");
    assertEquals("name", ((Map) columns.get(0)).get("name"));
    assertEquals("email", ((Map) columns.get(1)).get("name"));
    List indexes = (List) table.get("index");
    // One Index for each of Customer's two features, each made by the conceptCollection start of
    // rule indexes.
    assertEquals(2, indexes.size());
    for (Iterator iter = indexes.iterator(); iter.hasNext();) {
      assertEquals(Arrays.asList(new String[] {"index"}), dstContext.getStereotypes(iter.next()));
    }
    assertEquals("Order", ((Map) tables.get(1)).get("name"));
    // Order's empty feature list yields an empty column list, not a missing one.
    assertEquals(new ArrayList(), ((Map) tables.get(1)).get("column"));
  }

  @Test
  public void aValueReadFromAModelObjectIsReadThroughThatModel() throws Exception {
    // address is a plain HashMap, not a model object, held in a feature of customer.
    Map address = new HashMap();
    address.put("street", "Main Street");
    customer.refSetValue("address", address);
    load("<ruleSet name='main' default='true'>"
         + "<rule name='class'><guards><concept type='Classes.Class' model='src'/></guards>"
         + "<actions><callRule srcPropertyName='address' ruleName='address'/></actions></rule>"
         + "<rule name='address'><start><concept type='Tables.Address' model='dst'/></start>"
         + "<actions><copyPrimitive srcPropertyName='street' dstPropertyName='street'/></actions></rule>"
         + "</ruleSet>");
    engine.runTransform(customer);

    // Exactly one Address is expected, so the first one found is the one written.
    Map written = (Map) dst.refPackage("Tables").refClass("Address").refAllOfClass().iterator().next();
    assertEquals("Main Street", written.get("street"));
  }

  @Test
  public void switchStopsAtAFinalCase() throws Exception {
    RefObject operation = create("Classes.Operation", "total");
    customer.refSetValue("feature", new ArrayList(Arrays.asList(new Object[] {operation, nameAttribute})));
    // Trace: operation fails the Attribute case and falls to the second, unconditioned case, so
    // lastFeature becomes operation. nameAttribute matches the first case, which is final, so
    // firstAttribute becomes nameAttribute and lastFeature keeps operation.
    load("<ruleSet name='main' default='true'>"
         + "<rule name='class'><guards><concept type='Classes.Class' model='src'/></guards><actions>"
         + "<setAttribute name='owner' value='${src}'/>"
         + "<copy srcPropertyName='feature'><dst><switch>"
         + "<case type='Classes.Attribute' model='src' final='true'><property beanName='owner' name='firstAttribute'/></case>"
         + "<case><property beanName='owner' name='lastFeature'/></case>"
         + "</switch></dst></copy></actions></rule></ruleSet>");
    engine.runTransform(customer);

    assertEquals(nameAttribute, customer.refGetValue("firstAttribute"));
    assertEquals(operation, customer.refGetValue("lastFeature"));
  }

  @Test
  public void multiParamRuleReadsItsParameters() throws Exception {
    // srcParameterNames binds the source values to names in order, n to the attribute's name and t
    // to its type, giving "name:String".
    load("<ruleSet name='main' default='true'>"
         + "<rule name='attribute'><guards><concept type='Classes.Attribute' model='src'/></guards><actions>"
         + "<transformMultiParam ruleName='pair'><src><property name='name'/><property name='type'/></src></transformMultiParam>"
         + "</actions></rule>"
         + "<rule name='pair' classname='obsano.mdaTransformation.rules.xml.MultiParamXmlRule' srcParameterNames='n, t'>"
         + "<actions><setAttribute name='pair' value='${n}:${t}' scope='global'/></actions></rule>"
         + "</ruleSet>");
    Logger debug = Logger.getLogger("obsano.mdaTransformation.EngineLog");
    // The engine log runs at FINE for this transform. Setting the level to null in finally makes
    // the logger inherit its level again.
    debug.setLevel(Level.FINE);
    try {
      engine.runTransform(nameAttribute);
    } finally {
      debug.setLevel(null);
    }

    assertEquals("name:String", global("pair"));
  }

  @Test
  public void setAttributeInEachScopeAndCallARuleOfAnotherRuleSet() throws Exception {
    // g is global, r has rule scope and c has currentRule scope; the rule called in the other rule
    // set still sees all three, giving "Customer-R-C".
    load("<ruleSet name='main' default='true'>"
         + "<rule name='class'><guards><concept type='Classes.Class' model='src'/></guards><actions>"
         + "<setAttribute name='g' value='${src.name}' scope='global'/>"
         + "<setAttribute name='r' value='R' scope='rule'/>"
         + "<setAttribute name='c' value='C' scope='currentRule'/>"
         + "<callRule srcBeanName='src' ruleSetName='other' ruleName='seen'/>"
         + "</actions></rule></ruleSet>"
         + "<ruleSet name='other'><rule name='seen'><actions>"
         + "<setAttribute name='seen' value='${g}-${r}-${c}' scope='global'/></actions></rule></ruleSet>");
    engine.runTransform(customer);

    assertEquals("Customer", global("g"));
    assertEquals("Customer-R-C", global("seen"));
    // Only g was set globally, so r and c are not found there.
    assertNull(global("r"));
    assertNull(global("c"));
  }

  @Test
  public void logPrintsItsMessageAsGuardAndAsAction() throws Exception {
    load("<ruleSet name='main' default='true'>"
         + "<rule name='class'><guards><log msg='check ${src.name}'/></guards>"
         + "<actions><log level='info' msg='done ${src.name}'/></actions></rule></ruleSet>");
    // The guard's log prints the bare message, while the action's log is prefixed by its level.
    // The action ran, so the log guard let the rule through.
    assertEquals("check Customer\n[info] done Customer\n", stdoutOf(customer));
  }

  @Test
  public void ruleExtendsAnotherAndOverridesOneAction() throws Exception {
    // The derived rule lives in a non-default rule set and extends base from main. Its action with
    // memberName second replaces base's action of that name, and c is added on top.
    load("<ruleSet name='main' default='true'>"
         + "<rule name='base'><guards><concept type='Classes.Class' model='src'/></guards><actions>"
         + "<setAttribute memberName='first' name='a' value='base' scope='global'/>"
         + "<setAttribute memberName='second' name='b' value='base' scope='global'/></actions></rule>"
         + "</ruleSet><ruleSet name='derived' default='false'>"
         + "<rule name='derived' extends='base'><actions>"
         + "<setAttribute memberName='second' name='b' value='derived' scope='global'/>"
         + "<setAttribute name='c' value='derived' scope='global'/></actions></rule></ruleSet>");
    engine.transform(nameAttribute, new RuleContext(engine.getContext()), "derived", null,
                     MappingRuleEngine.AUTO_TRANSFORMATION);
    // nameAttribute fails the Class guard inherited from base, so no action runs and a stays
    // unset.
    assertNull("the base's guards are asked", global("a"));

    engine.transform(customer, new RuleContext(engine.getContext()), "derived", null,
                     MappingRuleEngine.AUTO_TRANSFORMATION);
    // customer passes the inherited guard: a comes from base, b from the overriding action and c
    // from the added one.
    assertEquals("base", global("a"));
    assertEquals("derived", global("b"));
    assertEquals("derived", global("c"));
  }
}
