/*
 * Runs SimpleGenerator on the example class model and rules, then compares each generated text
 * file, one per class, with its expected content.
 */
package obsano.example.mdaTransformation.simpleTransformation;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class SimpleGeneratorTest {

  static String read(String filename) throws Exception {
    return new String(Files.readAllBytes(new File(filename).toPath()), "UTF-8");
  }

  @Test
  public void writesOneFilePerClassWithItsAttributes() throws Exception {
    // Old outputs are deleted first, so the asserts read files written by this run and not ones
    // left by an earlier run.
    new File("target/generated/Customer.txt").delete();
    new File("target/generated/Order.txt").delete();
    new SimpleGenerator().test(new String[] {
      "-mmFile", "examples/metamodels.xml",
      "-src", "examples/classes.xmi", "uml", "urn:example:classes",
      "-r", "/classesToTextRules.xml"});

    assertEquals("class Customer\nattribute name : String\nattribute email : String\n",
                 read("target/generated/Customer.txt"));
    assertEquals("class Order\nattribute number : int\nattribute total : double\nattribute placedOn : Date\n",
                 read("target/generated/Order.txt"));
  }
}
