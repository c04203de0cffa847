/*
 * Exercises the ModelContext adaptors over empty UML 1.3, UML 1.4 and schema-less extents. In UML
 * 1.3, stereotypes and tagged values are linked objects in Foundation.Extension_Mechanisms, and
 * the context finds them by name. In UML 1.4, the test wires stereotype, tag definition and tagged
 * value by hand as features. The remaining tests check how a refusing adaptor constructor, a
 * failed read or write, and a null concept name surface to the caller.
 */
package obsano.mdaTransformation.model.jmi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

import javax.jmi.reflect.RefObject;
import javax.jmi.reflect.RefPackage;

import obsano.mdaTransformation.NotFoundException;
import obsano.mdaTransformation.model.ModelContext;
import obsano.mdaTransformation.model.SimpleModelContext;
import obsano.mdaTransformation.model.factory.MetaModelHelperException;
import obsano.mdaTransformation.model.factory.NsUmlMetaModelHelper;

import org.junit.Test;

public class UmlModelContextsTest {

  /**
   * The helper has only its adaptor class name set. createEngineAdpator instantiates that class
   * for the given extent.
   */
  static ModelContext adaptor(String contextClass, RefPackage extent) throws Exception {
    NsUmlMetaModelHelper helper = new NsUmlMetaModelHelper();
    helper.setMmAdaptorClassname(contextClass);
    return helper.createEngineAdpator(extent);
  }

  /** An empty extent of the stand-in: "MDF" (schema-less), "UML13" or "UML14". */
  static RefPackage extent(String metamodel) {
    // The metamodel name is spliced into the class name, so "UML13" selects the
    // UML13OutermostPackageImpl class of that package.
    return JmiNsumlUtils.createModel("ru.novosoft.mdf.impl." + metamodel + "OutermostPackageImpl");
  }

  @Test
  public void uml13StereotypesAndTaggedValuesGoThroughTheAssociations() throws Exception {
    RefPackage extent = extent("UML13");
    ModelContext context = adaptor("obsano.mdaTransformation.model.jmi.JmiUML13ModelContext", extent);
    assertEquals(JmiUML13ModelContext.class, context.getClass());
    // Concepts are named as a dotted path of package and class relative to the extent.
    RefObject element = (RefObject) context.createInstance("Core.Class");
    assertFalse(context.isStereotyped(element, "entity"));

    context.addStereotype(element, "entity");
    // Adding the same stereotype twice leaves a single name on the element and a single Stereotype
    // object in the extent, as the next asserts show.
    context.addStereotype(element, "entity");
    assertTrue(context.isStereotyped(element, "entity"));
    assertFalse(context.isStereotyped(element, "table"));
    assertEquals(Arrays.asList(new String[] {"entity"}), context.getStereotypes(element));
    Collection stereotypes = extent.refPackage("Foundation").refPackage("Extension_Mechanisms")
      .refClass("Stereotype").refAllOfClass();
    assertEquals(1, stereotypes.size());
    RefObject stereotype = (RefObject) stereotypes.iterator().next();
    // The created stereotype records the element's metaclass name "Class" as its baseClass.
    assertEquals("Class", stereotype.refGetValue("baseClass"));

    // With the UML 1.3 context, a missing tagged value reads as null rather than throwing, unlike
    // the UML 1.4 context below.
    assertNull(context.getStereotypeTaggedValue(element, "entity", "doc"));
    context.setStereotypeTaggedValue(element, "entity", "doc", "first");
    RefObject tag = (RefObject) extent.refPackage("Foundation").refPackage("Extension_Mechanisms")
      .refClass("TaggedValue").refAllOfClass().iterator().next();
    assertEquals("doc", tag.refGetValue("tag"));
    // The new TaggedValue is linked to the stereotype, not directly to the class.
    assertEquals(stereotype, tag.refGetValue("stereotype"));
    context.setStereotypeTaggedValue(element, "entity", "doc", "second");
    assertEquals("second", context.getStereotypeTaggedValue(element, "entity", "doc"));
  }

  /** The UML 1.3 extension mechanism element of that class whose feature has that value. */
  static RefObject extensionElement(RefPackage extent, String className, String feature, String value) {
    Iterator iter = extent.refPackage("Foundation").refPackage("Extension_Mechanisms")
      .refClass(className).refAllOfClass().iterator();
    while (iter.hasNext()) {
      RefObject element = (RefObject) iter.next();
      if (value.equals(element.refGetValue(feature))) {
        return element;
      }
    }
    return null;
  }

  @Test
  public void uml13NamesAreSortedAndTaggedValuesAndStereotypeLinksAreWrittenAndReadBack() throws Exception {
    RefPackage extent = extent("UML13");
    ModelContext context = adaptor("obsano.mdaTransformation.model.jmi.JmiUML13ModelContext", extent);
    RefObject element = (RefObject) context.createInstance("Core.Class");
    context.addStereotype(element, "entity");
    context.addStereotype(element, "audited");
    // A null stereotype name is used to set the tag. Reading it back with "" after the round trip
    // finds the same value.
    context.setStereotypeTaggedValue(element, null, "doc", "who buys");
    assertEquals("who buys", context.getStereotypeTaggedValue(element, null, "doc"));

    context.addStereotype(element, "x");
    RefObject x = extensionElement(extent, "Stereotype", "name", "x");
    context.setStereotypeTaggedValue(element, "x", "author", "me");
    // A tag set under stereotype "x" is linked to that stereotype object.
    assertEquals(x, extensionElement(extent, "TaggedValue", "tag", "author").refGetValue("stereotype"));

    File file = File.createTempFile("uml13", ".xmi");
    JmiNsumlUtils.writeModel(file.getPath(), extent);
    RefPackage back = extent("UML13");
    JmiNsumlUtils.readModel(file.getPath(), back);
    context = adaptor("obsano.mdaTransformation.model.jmi.JmiUML13ModelContext", back);
    RefObject read = (RefObject) back.refPackage("Core").refClass("Class").refAllOfClass().iterator().next();
    assertTrue(context.isStereotyped(read, "audited"));
    // Names come back sorted: the stereotypes were added as entity, audited, x and are listed as
    // audited, entity, x.
    assertEquals(Arrays.asList(new String[] {"audited", "entity", "x"}), context.getStereotypes(read));
    assertEquals("who buys", context.getStereotypeTaggedValue(read, "", "doc"));
  }

  @Test
  public void uml14StereotypesAndTaggedValuesAreFeatures() throws Exception {
    ModelContext context = adaptor("obsano.mdaTransformation.model.jmi.JmiUML14ModelContext", extent("UML14"));
    RefObject element = (RefObject) context.createInstance("Core.Class");
    assertFalse(context.isStereotyped(element, "entity"));
    RefObject stereotype = (RefObject) context.createInstance("Core.Stereotype");
    // Here the name the context matches is held in the stereotype's baseClass feature.
    stereotype.refSetValue("baseClass", "entity");
    RefObject definition = (RefObject) context.createInstance("Core.TagDefinition");
    definition.refSetValue("tagType", "doc");
    definition.refSetValue("owner", stereotype);
    RefObject tag = (RefObject) context.createInstance("Core.TaggedValue");
    tag.refSetValue("type", definition);
    tag.refSetValue("dataValue", "who buys");
    stereotype.refSetValue("taggedValue", Arrays.asList(new Object[] {tag}));
    // The links run from the element to the stereotype, from the stereotype to the tagged value,
    // and from the tagged value to the definition, whose tagType "doc" is the tag's name.
    element.refSetValue("stereotype", Arrays.asList(new Object[] {stereotype}));

    assertTrue(context.isStereotyped(element, "entity"));
    assertFalse(context.isStereotyped(element, "table"));
    // Unlike the UML 1.3 context, getStereotypes here returns the stereotype objects themselves,
    // not their names.
    assertEquals(Arrays.asList(new Object[] {stereotype}), context.getStereotypes(element));
    assertEquals("who buys", context.getStereotypeTaggedValue(element, "entity", "doc"));
    // An unknown tag and an unknown stereotype each raise NotFoundException, with different
    // messages.
    try {
      context.getStereotypeTaggedValue(element, "entity", "author");
      fail("no such tagged value");
    } catch (NotFoundException ex) {
      assertEquals("Can't find tagValue 'author', 'entity'.", ex.getMessage());
    }
    try {
      context.getStereotypeTaggedValue(element, "table", "doc");
      fail("no such stereotype");
    } catch (NotFoundException ex) {
      assertEquals("Can't find stereotype 'table'.", ex.getMessage());
    }
  }

  /** Has a default constructor, and one that refuses the extent. */
  public static class RefusingContext extends SimpleModelContext {
    public RefusingContext() {
    }

    public RefusingContext(RefPackage extent) {
      throw new IllegalArgumentException("refused");
    }
  }

  @Test
  public void anAdaptorThatRefusesTheExtentFailsTheCall() throws Exception {
    try {
      adaptor(RefusingContext.class.getName(), extent("MDF"));
      fail("the adaptor refused the extent");
    } catch (MetaModelHelperException ex) {
      // The thrown IllegalArgumentException sits two causes below the MetaModelHelperException.
      assertEquals("refused", ex.getCause().getCause().getMessage());
    }
  }

  @Test
  public void failedReadsAndWritesReachTheCaller() throws Exception {
    NsUmlMetaModelHelper helper = new NsUmlMetaModelHelper();
    // The directory does not exist, so the write fails and there is no file to read.
    File missing = new File("target/no-such-dir/model.xmi");
    try {
      helper.writeModel(missing.getPath(), extent("MDF"));
      fail("nowhere to write");
    } catch (IOException ex) {
    }
    try {
      helper.readModel(missing.getPath(), extent("MDF"));
      fail("nothing to read");
    } catch (IOException ex) {
    }
  }

  @Test
  public void aNullConceptNameIsABadName() throws Exception {
    // The context is built directly here, without a helper.
    ModelContext context = new JmiModelContext(extent("MDF"));
    try {
      context.createInstance(null);
      fail("no concept of no name");
    } catch (InstantiationException ex) {
    }
  }
}
