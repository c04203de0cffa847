/*
 * Checks two ways of setting up an engine from a library. The first is XmlEngineInitializer, which
 * is given models and a rule resource and is passed to engine.initialize. The second is
 * ConfigReverseRuleDigesterRuleSet, which registers its parsing rules on a Digester the caller
 * owns and loads an inline XML rule set into an existing engine. Each test transforms a Customer
 * class from a schema-less source extent into a table in a separate destination extent.
 */
package obsano.mdaTransformation.rules.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.jmi.reflect.RefObject;
import javax.jmi.reflect.RefPackage;

import obsano.mdaTransformation.EngineContext;
import obsano.mdaTransformation.MappingRuleEngine;
import obsano.mdaTransformation.model.jmi.JmiModelContext;
import obsano.mdaTransformation.model.jmi.JmiNsumlUtils;
import obsano.mdaTransformation.model.jmi.JmiUML13ModelContext;

import org.apache.commons.digester.Digester;
import org.junit.Test;

public class LibraryInitializersTest {

  static RefPackage extent() {
    return JmiNsumlUtils.createModel("ru.novosoft.mdf.impl.MDFOutermostPackageImpl");
  }

  /**
   * A fresh JmiModelContext over the extent creates an instance of the dotted concept, which is
   * then given its name.
   */
  static RefObject create(RefPackage extent, String concept, String name) throws Exception {
    RefObject object = (RefObject) new JmiModelContext(extent).createInstance(concept);
    object.refSetValue("name", name);
    return object;
  }

  @Test
  public void xmlEngineInitializerSetsTheModelsAndLoadsTheRules() throws Exception {
    RefPackage src = extent();
    RefPackage dst = extent();
    RefObject customer = create(src, "Classes.Class", "Customer");
    XmlEngineInitializer initializer = new XmlEngineInitializer();
    // "uml" is given as a bare extent, while "db" comes with an explicit context over the
    // destination extent.
    initializer.addModel("uml", src);
    initializer.addModel("db", dst, new JmiModelContext(dst));
    initializer.addRuleFile("/classesToTablesRules.xml");

    MappingRuleEngine engine = new MappingRuleEngine();
    EngineContext before = engine.getContext();
    engine.initialize(initializer);
    // initialize replaces the engine's context with a new one rather than filling the old one.
    assertNotSame(before, engine.getContext());
    Map table = (Map) engine.runTransform(customer);

    assertEquals("Customer", table.get("name"));
    // The table's outermost package shows it was created in the destination extent, not the
    // source.
    assertEquals(dst, ((RefObject) table).refOutermostPackage());
  }

  @Test
  public void reverseConfigRulesAreReadByTheCallersDigester() throws Exception {
    RefPackage src = extent();
    RefPackage dst = extent();
    RefObject customer = create(src, "Classes.Class", "Customer");
    // Customer gets one attribute, "email", which the transform action later maps to a column.
    customer.refSetValue("feature", Arrays.asList(new Object[] {create(src, "Classes.Attribute", "email")}));
    JmiUML13ModelContext srcContext = new JmiUML13ModelContext(src);
    RefObject doc = (RefObject) srcContext.createInstance("Foundation.Extension_Mechanisms.TaggedValue");
    doc.refSetValue("tag", "doc");
    doc.refSetValue("value", "who buys");
    // The doc tagged value is tied to Customer through the modelElement–taggedValue association,
    // where the rule's taggedValue reader looks for it.
    src.refPackage("Foundation").refPackage("Extension_Mechanisms").refAssociation("A_modelElement_taggedValue")
      .refAddLink(customer, doc);
    MappingRuleEngine engine = new MappingRuleEngine();
    engine.getContext().addModel("uml", srcContext);
    engine.getContext().addModel("db", new JmiModelContext(dst));

    Digester digester = new Digester();
    // The rule set is bound to this engine, so parsing adds the rules straight to the engine, and
    // no initializer is needed.
    digester.addRuleSet(new ConfigReverseRuleDigesterRuleSet(engine));
    // The right side names the source concept in "uml" and the left side the target in "db". The
    // tagged value doc is copied into the table's comment. The feature list is transformed into
    // the table's column list by the attribute rule.
    digester.parse(new ByteArrayInputStream((
        "<ruleSet name='reverse' isDefault='true'>"
      + "<rule name='class'><rightConditions><concept type='Classes.Class' model='uml'/></rightConditions>"
      + "<leftConditions><concept type='Tables.Table' model='db'/></leftConditions><actions>"
      + "<copyPrimitive rightProperty='name' leftProperty='name'/>"
      + "<copyPrimitive><right><taggedValue name='doc'/></right><left><property name='comment'/></left></copyPrimitive>"
      + "<transform rightProperty='feature' leftProperty='column'/></actions></rule>"
      + "<rule name='attribute'><rightConditions><concept type='Classes.Attribute' model='uml'/></rightConditions>"
      + "<leftConditions><concept type='Tables.Column' model='db'/></leftConditions><actions>"
      + "<copyPrimitive><right><property name='name'/></right><left><property name='name'/></left></copyPrimitive>"
      + "</actions></rule></ruleSet>").getBytes("UTF-8")));
    Map table = (Map) engine.runTransform(customer);

    assertEquals("Customer", table.get("name"));
    assertEquals("who buys", table.get("comment"));
    List columns = (List) table.get("column");
    // The single column comes from the attribute rule applied to "email".
    assertEquals("email", ((Map) columns.get(0)).get("name"));
  }
}
