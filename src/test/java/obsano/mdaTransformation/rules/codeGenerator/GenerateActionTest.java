/*
 * Tests GenerateAction's checks on its writer and filename settings, two file generations in a row
 * into a directory that does not exist yet, and a template that calls back into the engine. In
 * that last test, $engine.generate with a list of property paths resolves each path against the
 * current bean. It then passes the values as one PropertyValues to the engine's matching rule.
 */
package obsano.mdaTransformation.rules.codeGenerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.jmi.reflect.RefObject;
import javax.jmi.reflect.RefPackage;

import obsano.mdaTransformation.EngineContext;
import obsano.mdaTransformation.MappingRuleEngine;
import obsano.mdaTransformation.NotFoundException;
import obsano.mdaTransformation.RuleContext;
import obsano.mdaTransformation.RuleSet;
import obsano.mdaTransformation.TransformationException;
import obsano.mdaTransformation.rules.ClassGuard;
import obsano.mdaTransformation.rules.CompositeRuleBase;
import obsano.mdaTransformation.rules.PropertyValues;
import obsano.mdaTransformation.model.jmi.JmiModelContext;
import obsano.mdaTransformation.model.jmi.JmiNsumlUtils;

import org.junit.Test;

public class GenerateActionTest {

  /**
   * The exception class is compared exactly, so a subclass such as NotFoundException only passes
   * when it is the expected class.
   */
  static void assertFails(GenerateAction action, RuleContext request, Class exceptionClass, String message) {
    try {
      action.execute("bean", request);
      fail("the generation must fail with: " + message);
    } catch (TransformationException ex) {
      assertEquals(exceptionClass, ex.getClass());
      assertEquals(message, ex.getMessage());
    }
  }

  @Test
  public void needsExactlyOneRegisteredWriterOrAFilename() throws Exception {
    RuleContext request = new RuleContext(new EngineContext());
    GenerateAction action = new GenerateAction();
    assertFails(action, request, TransformationException.class, "One of 'writer' or 'filename' attribute must be set.");

    action.setWriter("out");
    // A writer name alone is looked up among the request's registered writers. Nothing is
    // registered under "out", so the lookup fails.
    assertFails(action, request, NotFoundException.class, "No WriterDescriptor found under 'out'.");

    action.setFilename("file");
    // Setting both is refused. The message shows action='null' because this action was never given
    // a name.
    assertFails(action, request, TransformationException.class,
                "Only one of 'writer' or 'filename' should be specified (action='null' - writer='out', filename='file').");
  }

  @Test
  public void eachOfTwoGenerationsInARowWritesItsOwnFile() throws Exception {
    RuleContext request = new RuleContext(new EngineContext());
    // The temp file is deleted at once, leaving a unique path with nothing at it. Generation must
    // then create the directory itself.
    File dir = File.createTempFile("generated", "");
    dir.delete();
    String[] names = {"first", "second"};
    for (int i = 0; i < names.length; i++) {
      GenerateAction action = new GenerateAction();
      action.setPath(dir.getPath());
      action.setFilename(names[i]);
      action.setFileExtension(".txt");
      action.setTemplateString(names[i]);
      action.execute("bean", request);
    }
    // After both runs, the second file holds its own template text "second".
    assertEquals("second", new String(Files.readAllBytes(new File(dir, "second.txt").toPath()), "UTF-8"));
  }

  @Test
  public void templateGeneratesFromAListOfPropertyNames() throws Exception {
    RefPackage extent = JmiNsumlUtils.createModel("ru.novosoft.mdf.impl.MDFOutermostPackageImpl");
    // An Attribute is created straight from the class proxy with no initial values, then given a
    // name and a type.
    RefObject attribute = extent.refPackage("Classes").refClass("Attribute").refCreateInstance(null);
    attribute.refSetValue("name", "total");
    attribute.refSetValue("type", "double");

    final List arguments = new ArrayList();
    MappingRuleEngine engine = new MappingRuleEngine();
    engine.getContext().addModel("uml", new JmiModelContext(extent));
    RuleSet ruleSet = new RuleSet();
    CompositeRuleBase rule = new CompositeRuleBase("values") {
      public Object execute(Object bean, RuleContext request) {
        arguments.add(bean);
        return null;
      }
    };
    // The guard lets only PropertyValues through, so this rule sees only what the template's
    // generate call passes.
    rule.addGuard(new ClassGuard(PropertyValues.class, true));
    ruleSet.addRule(rule);
    engine.getRuleSets().addRuleSet(ruleSet, "main", true);

    RuleContext request = new RuleContext(engine.getContext());
    File dir = File.createTempFile("generated", "");
    dir.delete();
    // The writer is registered as a request attribute named "out": files go into dir, with base
    // name "out" and extension ".txt".
    request.putAttribute("out", new FileWriterDescriptor(dir.getPath(), "out", ".txt"));
    GenerateAction action = new GenerateAction();
    action.setWriter("out");
    // Each path "src.name" and "src.type" is read from the current bean, giving the values total
    // and double.
    action.setTemplateString("$engine.generate([\"src.name\", \"src.type\"])");
    action.execute(attribute, request);

    // The engine is called exactly once, with one PropertyValues holding both values in list
    // order.
    assertEquals(1, arguments.size());
    assertEquals(PropertyValues.class, arguments.get(0).getClass());
    assertEquals("[total, double]", arguments.get(0).toString());
  }
}
