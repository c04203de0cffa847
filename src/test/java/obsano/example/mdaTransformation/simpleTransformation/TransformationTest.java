/*
 * Runs the command-line Transformation over example XMI models and checks each model it writes by
 * reading that model back. Both transform helpers build one argument array: the metamodel file, a
 * source model named "uml" with its file and metamodel uri, a destination model with its own file,
 * name and uri, and a rules resource. The String overload first writes its content to a temporary
 * file and then delegates to the File overload. Tests read the output either through JmiNsumlUtils
 * into a schema-less extent or through the helper registered for "urn:example:uml13", whose
 * ModelContext answers stereotype and tagged value questions.
 */
package obsano.example.mdaTransformation.simpleTransformation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.jmi.reflect.RefObject;
import javax.jmi.reflect.RefPackage;

import obsano.mdaTransformation.model.ModelContext;
import obsano.mdaTransformation.model.factory.MetaModelHelper;
import obsano.mdaTransformation.model.factory.MetaModelHelperRepository;
import obsano.mdaTransformation.model.jmi.JmiNsumlUtils;

import org.junit.Test;

public class TransformationTest {

  /** Reads a written model back and lists "Table(column type, ...)" for each root. */
  static List readTables(File file) throws Exception {
    // The extent is built from the schema-less MDF outermost package, so each root is read as a
    // Map holding a "name" and a "column" list rather than through a table metamodel.
    RefPackage extent = JmiNsumlUtils.createModel("ru.novosoft.mdf.impl.MDFOutermostPackageImpl");
    JmiNsumlUtils.readModel(file.getPath(), extent);
    List tables = new ArrayList();
    for (Iterator iter = JmiNsumlUtils.getRoots(extent).iterator(); iter.hasNext();) {
      Map table = (Map) iter.next();
      StringBuffer buff = new StringBuffer((String) table.get("name")).append("(");
      for (Iterator columns = ((List) table.get("column")).iterator(); columns.hasNext();) {
        Map column = (Map) columns.next();
        // A comma follows every column but the last, which gets ")" instead; for example
        // name/String and email/String give "Customer(name String, email String)". A table with an
        // empty column list never enters this loop and stays as "Name(".
        buff.append(column.get("name")).append(" ").append(column.get("type")).append(columns.hasNext() ? ", " : ")");
      }
      tables.add(buff.toString());
    }
    return tables;
  }

  @Test
  public void transformsTheExampleClassesIntoTables() throws Exception {
    File out = transform(new File("examples/classes.xmi"), "urn:example:classes", "db", "urn:example:tables",
                         "/classesToTablesRules.xml");

    List expected = new ArrayList();
    expected.add("Customer(name String, email String)");
    expected.add("Order(number int, total double, placedOn Date)");
    // The List comparison is order-sensitive, so Customer must come back from getRoots before
    // Order.
    assertEquals(expected, readTables(out));
  }

  /** Runs Transformation on the model "uml" of that file; gives the written file of the model dst. */
  static File transform(File in, String srcMetaModel, String dst, String dstMetaModel, String rules) throws Exception {
    // createTempFile makes an empty file with a unique name, so no two runs overwrite each other's
    // output.
    File out = File.createTempFile("written", ".xmi");
    // Each -src or -dst group gives the file, the model name that rules refer to, and the
    // metamodel uri. The source is always called "uml".
    new Transformation().test(new String[] {
      "-mmFile", "examples/metamodels.xml",
      "-src", in.getPath(), "uml", srcMetaModel,
      "-dst", out.getPath(), dst, dstMetaModel,
      "-r", rules});
    return out;
  }

  /** Runs Transformation on a model file of that content; gives the written "db" model's file. */
  static File transform(String content, String srcMetaModel, String dstMetaModel, String rules) throws Exception {
    File in = File.createTempFile("model", ".xmi");
    FileOutputStream stream = new FileOutputStream(in);
    // The XMI header declares no encoding, and XML then defaults to UTF-8, which is why the
    // content is written in that encoding.
    stream.write(content.getBytes("UTF-8"));
    stream.close();
    // The destination model is always named "db" in this overload.
    return transform(in, srcMetaModel, "db", dstMetaModel, rules);
  }

  @Test
  public void theWrittenModelReadsBackAsItWasHeld() throws Exception {
    // The doc attribute carries the character reference for a line feed, and values holds two
    // XMI.any entries. The assertions below check that the newline and both list entries survive
    // the transformation, the write and the read.
    File out = transform("<XMI xmi.version='1.1'><XMI.content>"
                         + "<Classes.Class xmi.id='c1' name='Customer' doc='line1&#10;line2'><Classes.Class.values>"
                         + "<XMI.any>red</XMI.any><XMI.any>blue</XMI.any></Classes.Class.values></Classes.Class>"
                         + "</XMI.content></XMI>", "urn:example:classes", "urn:example:tables", "/holdingsRules.xml");

    RefPackage tables = JmiNsumlUtils.createModel("ru.novosoft.mdf.impl.MDFOutermostPackageImpl");
    JmiNsumlUtils.readModel(out.getPath(), tables);
    // The Table and related classes sit in the nested "Tables" package, not at the outermost
    // level.
    tables = tables.refPackage("Tables");
    RefObject table = (RefObject) tables.refClass("Table").refAllOfClass().iterator().next();
    assertEquals("line1\nline2", table.refGetValue("doc"));
    assertEquals(Arrays.asList(new String[] {"red", "blue"}), table.refGetValue("values"));
    // The rules create a single Level, reached through both the level and the levelAgain features
    // of the table.
    assertEquals(1, tables.refClass("Level").refAllOfClass().size());
    assertEquals(table.refGetValue("level"), table.refGetValue("levelAgain"));
    Collection partners = tables.refClass("Partner").refAllOfClass();
    // Two Partner objects exist, and the table's partner reference must point to the one named
    // "Second".
    assertEquals(2, partners.size());
    assertEquals("Second", ((RefObject) table.refGetValue("partner")).refGetValue("name"));
  }

  @Test
  public void aUml13StereotypeFromTheFileGuardsAndOneAddedByTheRulesIsWrittenAndReadBack() throws Exception {
    // Only Customer carries the stereotype s1, which is linked by xmi.idref. Helper has none, so
    // the rules' guard leaves exactly one table.
    File out = transform("<XMI xmi.version='1.1'><XMI.content>"
                         + "<Foundation.Extension_Mechanisms.Stereotype xmi.id='s1' name='entity'/>"
                         + "<Foundation.Core.Class xmi.id='c1' name='Customer'><Foundation.Core.ModelElement.stereotype>"
                         + "<Foundation.Extension_Mechanisms.Stereotype xmi.idref='s1'/></Foundation.Core.ModelElement.stereotype>"
                         + "</Foundation.Core.Class><Foundation.Core.Class xmi.id='c2' name='Helper'/>"
                         + "</XMI.content></XMI>", "urn:example:uml13", "urn:example:uml13", "/stereotypedClassesRules.xml");

    // The helper is looked up by metamodel uri in the shared repository. createEngineAdpator wraps
    // the read extent in the ModelContext that answers stereotype queries.
    MetaModelHelper helper = MetaModelHelperRepository.getInstance().getHelper("urn:example:uml13");
    RefPackage extent = (RefPackage) helper.createEmptyModel();
    helper.readModel(out.getPath(), extent);
    ModelContext context = helper.createEngineAdpator(extent);
    Collection tables = extent.refPackage("Tables").refClass("Table").refAllOfClass();
    assertEquals(1, tables.size());
    RefObject table = (RefObject) tables.iterator().next();
    assertEquals("Customer", table.refGetValue("name"));
    // "persistent" appears only in the rules, not in the input file, so this checks a stereotype
    // that the rules add.
    assertTrue(context.isStereotyped(table, "persistent"));
  }

  @Test
  public void aUml13TaggedValueGivenThroughTheSharedStereotypeIsWrittenReadBackAndUpdated() throws Exception {
    // The destination model is named "u13" here, and the rules map the classes example onto the
    // UML 1.3 metamodel.
    File out = transform(new File("examples/classes.xmi"), "urn:example:classes", "u13", "urn:example:uml13",
                         "/classesToUml13Rules.xml");

    MetaModelHelper helper = MetaModelHelperRepository.getInstance().getHelper("urn:example:uml13");
    RefPackage extent = (RefPackage) helper.createEmptyModel();
    helper.readModel(out.getPath(), extent);
    ModelContext context = helper.createEngineAdpator(extent);
    Collection classes = extent.refPackage("Foundation").refPackage("Core").refClass("Class").refAllOfClass();
    assertEquals(2, classes.size());
    for (Iterator iter = classes.iterator(); iter.hasNext();) {
      assertTrue(context.isStereotyped(iter.next(), "entity"));
    }
    RefPackage mechanisms = extent.refPackage("Foundation").refPackage("Extension_Mechanisms");
    Collection stereotypes = mechanisms.refClass("Stereotype").refAllOfClass();
    // Both classes share one Stereotype object, and that stereotype holds exactly one required
    // tag.
    assertEquals(1, stereotypes.size());
    Collection tags = (Collection) ((RefObject) stereotypes.iterator().next()).refGetValue("requiredTag");
    assertEquals(1, tags.size());
    RefObject aClass = (RefObject) classes.iterator().next();
    // The tagged value is looked up through the class's "entity" stereotype. The first class
    // yields "Order".
    assertEquals("Order", context.getStereotypeTaggedValue(aClass, "entity", "table"));
    // Setting the value rewrites the existing tag: the TaggedValue count stays 1, and the shared
    // required tag now reads "Orders".
    context.setStereotypeTaggedValue(aClass, "entity", "table", "Orders");
    assertEquals(1, mechanisms.refClass("TaggedValue").refAllOfClass().size());
    assertEquals("Orders", ((RefObject) tags.iterator().next()).refGetValue("value"));
  }
}
