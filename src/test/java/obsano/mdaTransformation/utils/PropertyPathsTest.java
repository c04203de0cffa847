/*
 * Tests property paths with [*], which stands for each element of a multi-valued property. The
 * same paths are read through a ModelContext on JMI model objects and through PropertyUtils on a
 * plain bean. Selectors keep only the elements that match, and the tests check the errors for [*]
 * on a single-valued property.
 */
package obsano.mdaTransformation.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.jmi.reflect.RefObject;
import javax.jmi.reflect.RefPackage;

import obsano.mdaTransformation.model.ModelContext;
import obsano.mdaTransformation.model.jmi.JmiModelContext;
import obsano.mdaTransformation.model.jmi.JmiNsumlUtils;
import obsano.mdaTransformation.model.selectors.AndSelector;
import obsano.mdaTransformation.model.selectors.ContainsSelector;
import obsano.mdaTransformation.model.selectors.PropertyEqualsSelector;

import org.junit.Test;

public class PropertyPathsTest {

  /** A plain bean with a multi-valued property. */
  public static class Folder {
    protected String name;
    /**
     * Starts as an empty mutable list, so setting items[*] can add to it.
     */
    protected List items = new ArrayList();
    public Folder(String name) { this.name = name; }
    public String getName() { return name; }
    public List getItems() { return items; }
    public void setItems(List items) { this.items = items; }
  }

  RefObject element(ModelContext context, String name, String kind) throws Exception {
    RefObject element = (RefObject) context.createInstance("Core.Element");
    element.refSetValue("name", name);
    element.refSetValue("kind", kind);
    // tags holds the first letter of the name: account gives a, audit gives a and bill gives b.
    element.refSetValue("tags", Arrays.asList(new String[] {name.substring(0, 1)}));
    return element;
  }

  @Test
  public void multiValuedPathsAndSelectorsOnModelObjects() throws Exception {
    RefPackage extent = JmiNsumlUtils.createModel("ru.novosoft.mdf.impl.MDFOutermostPackageImpl");
    ModelContext context = new JmiModelContext(extent);
    RefObject pkg = (RefObject) context.createInstance("Core.Package");
    RefObject account = element(context, "account", "table");
    RefObject audit = element(context, "audit", "view");
    RefObject bill = element(context, "bill", "table");
    pkg.refSetValue("ownedElement", Arrays.asList(new Object[] {account, audit, bill}));

    // One name per element, in the order of ownedElement.
    assertEquals(Arrays.asList(new String[] {"account", "audit", "bill"}),
                 context.getProperty(pkg, "ownedElement[*].name"));
    assertEquals(Arrays.asList(new Object[] {account, bill}),
                 context.selectProperty(pkg, "ownedElement[*]", new PropertyEqualsSelector(context, "kind", "table")));
    // account and bill are tables, and of those only account is tagged a; audit is tagged a but is
    // a view.
    assertEquals(Arrays.asList(new Object[] {account}), context.selectProperty(pkg, "ownedElement[*]",
      new AndSelector(new PropertyEqualsSelector(context, "kind", "table"), new ContainsSelector(context, "tags", "a"))));
  }

  @Test
  public void multiValuedPathsOnPlainBeans() throws Exception {
    Folder folder = new Folder("docs");
    // Setting items[*] with one value adds it; setting it with a list adds each element, so items
    // holds a, b and c.
    PropertyUtils.setProperty(folder, "items[*]", new Folder("a"));
    PropertyUtils.setProperty(folder, "items[*]", Arrays.asList(new Object[] {new Folder("b"), new Folder("c")}));
    assertEquals(Arrays.asList(new String[] {"a", "b", "c"}), PropertyUtils.getProperty(folder, "items[*].name"));
    PropertySelector namedB = new PropertySelector() {
      // Matches either the string b or a Folder named b, so one selector serves both the [*] path,
      // which yields Folders, and the name path, which yields strings.
      public boolean isMatching(Object bean) { return "b".equals(bean) || bean instanceof Folder && ((Folder) bean).getName().equals("b"); }
    };
    assertEquals(1, PropertyUtils.selectProperty(folder, "items[*]", namedB).size());
    // On a single-valued path the result is still a list: it holds the value when it matches, as b
    // does here, and is empty when it does not, as docs is below.
    assertEquals(Arrays.asList(new String[] {"b"}), PropertyUtils.selectProperty(folder.getItems().get(1), "name", namedB));
    assertEquals(new ArrayList(), PropertyUtils.selectProperty(folder, "name", namedB));

    try {
      // [*] after a single-valued property is refused by both getProperty and setProperty with the
      // same message.
      PropertyUtils.getProperty(folder, "name[*]");
      fail("name has one value");
    } catch (IllegalArgumentException ex) {
      assertEquals("Name 'name' doesn't denote a multivalue property.", ex.getMessage());
    }
    try {
      PropertyUtils.setProperty(folder, "name[*]", "x");
      fail("name has one value");
    } catch (IllegalArgumentException ex) {
      assertEquals("Name 'name' doesn't denote a multivalue property.", ex.getMessage());
    }
  }
}
