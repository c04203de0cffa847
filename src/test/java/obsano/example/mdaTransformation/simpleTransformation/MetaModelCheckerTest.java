/*
 * Tests MetaModelChecker through its command line. One run saves a model built by an overriding
 * populateModel to a temporary XMI file, which is then read into a fresh MOF 1.4 extent; the other
 * checks the message printed when no source is given.
 */
package obsano.example.mdaTransformation.simpleTransformation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Collection;
import java.util.Map;

import javax.jmi.reflect.RefObject;
import javax.jmi.reflect.RefPackage;

import obsano.mdaTransformation.model.jmi.JmiNsumlUtils;
import obsano.mdaTransformation.model.jmi.Mof14ModelCreateUtils;

import org.junit.Test;

public class MetaModelCheckerTest {

  @Test
  public void writesThePopulatedModelAndReadsItBack() throws Exception {
    File file = File.createTempFile("mof14", ".xmi");
    new MetaModelChecker() {
      protected void populateModel(RefPackage extent) {
        RefObject cls = extent.refPackage("Model").refClass("Class").refCreateInstance(null);
        cls.refSetValue("name", "Person");
      }
    }.test(new String[] {"-mmFile", "examples/metamodels.xml", "-src", file.getPath(), "check", "urn:example:mof14"});

    RefPackage extent = Mof14ModelCreateUtils.createModel();
    // A fresh extent has no roots, so the single root found after reading comes from the file.
    assertTrue(JmiNsumlUtils.getRoots(extent).isEmpty());
    JmiNsumlUtils.readModel(file.getPath(), extent);
    Collection roots = JmiNsumlUtils.getRoots(extent);
    assertEquals(1, roots.size());
    RefObject person = (RefObject) roots.iterator().next();
    assertEquals("Person", person.refGetValue("name"));
    // The read instance's metaobject is named Class, so its type survived the round trip as well
    // as its name.
    assertEquals("Class", person.refMetaObject().refGetValue("name"));
  }

  @Test
  public void refusesACommandLineWithoutSource() throws Exception {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    PrintStream stdout = System.out;
    // Output is captured and restored in finally, even if test throws, so the printed text can be
    // checked.
    System.setOut(new PrintStream(out, true));
    try {
      new MetaModelChecker().test(new String[] {"-mmFile", "examples/metamodels.xml"});
    } finally {
      System.setOut(stdout);
    }
    assertTrue(out.toString().startsWith("Bad argument line ('[-mmFile, examples/metamodels.xml]'."));
    assertTrue(out.toString().indexOf("usage: ") > 0);
  }
}
