/*
 * Drives MappingRuleEngine through one rule set named "main", which engineWith builds. The rules
 * are RecordingRule instances that log "name:bean" into the shared applied list. The tests check
 * first-match versus all-match dispatch, per-element handling of a collection versus
 * PropertyValues passed as one argument, and the rule stack trace attached to a failure raised
 * inside a nested transform call.
 */
package obsano.mdaTransformation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import obsano.mdaTransformation.rules.ClassGuard;
import obsano.mdaTransformation.rules.CompositeRuleBase;
import obsano.mdaTransformation.rules.PropertyValues;

import org.junit.Test;

public class MappingRuleEngineTest {

  /**
   * JUnit creates a fresh test instance for each test method, so this list starts empty in every
   * test. Within one test it is cleared by hand between runs.
   */
  List applied = new ArrayList();

  /** A rule that records "name:argument" and gives that string as its result. */
  class RecordingRule extends CompositeRuleBase {
    RecordingRule(String name, Class type) {
      super(name);
      // A null type adds no guard, so the rule accepts every bean.
      if (type != null) {
        addGuard(new ClassGuard(type, true));
      }
    }

    public Object execute(Object bean, RuleContext request) throws TransformationException {
      applied.add(getRuleName() + ":" + bean);
      return getRuleName() + ":" + bean;
    }
  }

  MappingRuleEngine engineWith(Rule[] rules, boolean firstMatchingRuleOnly) {
    MappingRuleEngine engine = new MappingRuleEngine();
    RuleSet ruleSet = new RuleSet();
    ruleSet.setFirstMatchingRuleOnly(firstMatchingRuleOnly);
    for (int i = 0; i < rules.length; i++) {
      ruleSet.addRule(rules[i]);
    }
    // The rule set is registered with true as the third argument, and runTransform in these tests
    // reaches its rules without naming the set.
    engine.getRuleSets().addRuleSet(ruleSet, "main", true);
    return engine;
  }

  @Test
  public void appliesMatchingRulesInOrderOrOnlyTheFirst() throws Exception {
    Rule[] rules = {new RecordingRule("numbers", Number.class), new RecordingRule("all", null),
                    new RecordingRule("strings", String.class)};
    // In first-match mode, Integer 1 passes the Number guard of "numbers", so only that rule runs
    // and its string is the result.
    assertEquals("numbers:1", engineWith(rules, true).runTransform(new Integer(1)));
    assertEquals(Arrays.asList(new String[] {"numbers:1"}), applied);

    applied.clear();
    // In all-match mode, "x" fails the Number guard, then passes "all" and "strings". The returned
    // value is the last applied rule's result, "strings:x".
    assertEquals("strings:x", engineWith(rules, false).runTransform("x"));
    assertEquals(Arrays.asList(new String[] {"all:x", "strings:x"}), applied);
  }

  @Test
  public void transformsACollectionElementByElementButPropertyValuesAsOneArgument() throws Exception {
    MappingRuleEngine engine = engineWith(new Rule[] {new RecordingRule("values", PropertyValues.class),
                                                      new RecordingRule("strings", String.class)}, true);
    List list = Arrays.asList(new String[] {"a", "b"});
    // The list is transformed one element at a time into a list of results, and the PropertyValues
    // rule never sees it.
    assertEquals(Arrays.asList(new String[] {"strings:a", "strings:b"}), engine.runTransform(list));

    // Wrapped in PropertyValues, the same list reaches the "values" rule as one bean, whose text
    // is "[a, b]".
    assertEquals("values:[a, b]", engine.runTransform(new PropertyValues(list)));
  }

  @Test
  public void fillsTheRuleStackTraceOfAFailure() throws Exception {
    final Rule failing = new CompositeRuleBase("failing") {
      public Object execute(Object bean, RuleContext request) throws TransformationException {
        throw new TransformationException("no way");
      }
    };
    Rule outer = new CompositeRuleBase("outer") {
      public Object execute(Object bean, RuleContext request) throws TransformationException {
        // The nested call transforms the bean "inner" with the rule named "failing". The failure
        // therefore passes through two rule frames.
        return request.engineContext.engine.transform("inner", request, null, "failing",
                                                      MappingRuleEngine.AUTO_TRANSFORMATION);
      }
    };
    try {
      engineWith(new Rule[] {outer, failing}, true).runTransform("top");
      fail("the failure passes every rule");
    } catch (TransformationException ex) {
      RuleStackTraceElement[] trace = ex.getRuleStackTrace();
      // The innermost frame comes first: the failing rule with "inner", then the outer rule with
      // the top-level bean "top".
      assertEquals(2, trace.length);
      assertSame(failing, trace[0].rule);
      assertEquals("inner", trace[0].bean);
      assertSame(outer, trace[1].rule);
      assertEquals("top", trace[1].bean);
    }
  }
}
