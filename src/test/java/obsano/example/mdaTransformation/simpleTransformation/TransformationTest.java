package obsano.example.mdaTransformation.simpleTransformation;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.jmi.reflect.RefPackage;

import obsano.mdaTransformation.model.jmi.JmiNsumlUtils;

import org.junit.Test;

public class TransformationTest {

  /** Reads a written model back and lists "Table(column type, ...)" for each root. */
  static List readTables(File file) {
    RefPackage extent = JmiNsumlUtils.createModel("ru.novosoft.mdf.impl.MDFOutermostPackageImpl");
    JmiNsumlUtils.readModel(file.getPath(), extent);
    List tables = new ArrayList();
    for (Iterator iter = JmiNsumlUtils.getRoots(extent).iterator(); iter.hasNext();) {
      Map table = (Map) iter.next();
      StringBuffer buff = new StringBuffer((String) table.get("name")).append("(");
      for (Iterator columns = ((List) table.get("column")).iterator(); columns.hasNext();) {
        Map column = (Map) columns.next();
        buff.append(column.get("name")).append(" ").append(column.get("type")).append(columns.hasNext() ? ", " : ")");
      }
      tables.add(buff.toString());
    }
    return tables;
  }

  @Test
  public void transformsTheExampleClassesIntoTables() throws Exception {
    File out = File.createTempFile("tables", ".xmi");
    new Transformation().test(new String[] {
      "-mmFile", "examples/metamodels.xml",
      "-src", "examples/classes.xmi", "uml", "urn:example:classes",
      "-dst", out.getPath(), "db", "urn:example:tables",
      "-r", "/classesToTablesRules.xml"});

    List expected = new ArrayList();
    expected.add("Customer(name String, email String)");
    expected.add("Order(number int, total double, placedOn Date)");
    assertEquals(expected, readTables(out));
  }
}
