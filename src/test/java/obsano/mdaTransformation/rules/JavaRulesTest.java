/*
 * Builds a transformation entirely in Java, with no rule file. A UML 1.3 context over a
 * schema-less extent supplies one stereotyped class and one plain class. An engine initialized
 * with RuleSetSimpleInitializer gets a default rule set holding a guarded CompositeRule and a
 * CopyPrimitiveTypesRule fallback. Transforming a mixed list checks which inputs yield results and
 * what the table result holds.
 */
package obsano.mdaTransformation.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.jmi.reflect.RefObject;
import javax.jmi.reflect.RefPackage;

import obsano.mdaTransformation.MappingRuleEngine;
import obsano.mdaTransformation.RuleSet;
import obsano.mdaTransformation.RuleSetSimpleInitializer;
import obsano.mdaTransformation.model.ModelContext;
import obsano.mdaTransformation.model.jmi.JmiNsumlUtils;
import obsano.mdaTransformation.model.jmi.JmiUML13ModelContext;
import obsano.mdaTransformation.rules.xml.ConceptCondition;

import org.junit.Test;

public class JavaRulesTest {

  @Test
  public void rulesBuiltInJavaTransformStereotypedClasses() throws Exception {
    RefPackage src = JmiNsumlUtils.createModel("ru.novosoft.mdf.impl.MDFOutermostPackageImpl");
    ModelContext srcContext = new JmiUML13ModelContext(src);
    RefObject customer = (RefObject) srcContext.createInstance("Classes.Class");
    customer.refSetValue("name", "Customer");
    // feature is set to a list so that CopyBeanAction has a value to copy. The assertSame below
    // shows the same object is carried over, not a copy.
    customer.refSetValue("feature", new ArrayList());
    srcContext.addStereotype(customer, "entity");
    // order gets no stereotype, so it fails the ConceptAndStereotypeGuard of the entity rule.
    RefObject order = (RefObject) srcContext.createInstance("Classes.Class");

    MappingRuleEngine engine = new MappingRuleEngine();
    engine.getContext().addModel("src", srcContext);
    engine.getContext().addModel("dst", new JmiUML13ModelContext(
      JmiNsumlUtils.createModel("ru.novosoft.mdf.impl.MDFOutermostPackageImpl")));
    // The engine is initialized before the rule set is registered, and the set is added as the
    // default.
    engine.initialize(new RuleSetSimpleInitializer());
    RuleSet ruleSet = new RuleSet();
    engine.getRuleSets().addRuleSet(ruleSet, "java", true);

    CompositeRule entity = new CompositeRule();
    entity.setRuleName("entity");
    entity.addGuard(new ClassGuard(RefObject.class, true));
    // Both guards must pass: the bean must be a RefObject and a Classes.Class stereotyped
    // "entity".
    entity.addGuard(new ConceptAndStereotypeGuard("Classes.Class", "entity"));
    ConceptCondition table = new ConceptCondition();
    table.setType("Tables.Table");
    table.setModel("dst");
    // The concept condition creates a Tables.Table in the "dst" model. The later actions fill it
    // in order: copy the name, link the source feature list under "source", then hand the
    // destination bean back as "result".
    entity.addAction(table);
    entity.addAction(new CopyPrimitiveTypesAction("name", "name"));
    entity.addAction(new CopyBeanAction("feature", "source"));
    entity.addAction(new CopyBeanAction(RuleUtils.DST_BEAN_NAME, null, "result", null));
    ruleSet.addRule(entity);
    ruleSet.addRule(new CopyPrimitiveTypesRule());

    List results = (List) engine.runTransform(Arrays.asList(new Object[] {customer, order, "text"}));

    // Three inputs give two results. Customer yields its table, the string passes through the copy
    // rule, and the assertions show order adds no entry.
    assertEquals(2, results.size());
    Map tableOfCustomer = (Map) results.get(0);
    assertEquals("Customer", tableOfCustomer.get("name"));
    assertSame(customer.refGetValue("feature"), tableOfCustomer.get("source"));
    assertEquals("text", results.get(1));
  }
}
