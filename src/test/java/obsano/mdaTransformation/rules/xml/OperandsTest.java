/*
 * Tests two operands of the XML rule language: ValueProperty, which turns its text into a value of
 * a named type, and DataTypeCondition, which checks whether an object is of a named type. Each
 * test goes through a small helper that builds the operand, sets its type and calls it once, and
 * then compares the result or the exception.
 */
package obsano.mdaTransformation.rules.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import obsano.mdaTransformation.TransformationException;

import org.junit.Test;

/**
 * Constant operands and data types.
 */
public class OperandsTest {

  /**
   * Both arguments of getValue are null, so these cases expect conversion to need no bean and no
   * rule context.
   */
  static Object value(String type, Object value) throws Exception {
    ValueProperty property = new ValueProperty();
    property.setType(type);
    property.setValue(value);
    return property.getValue(null, null);
  }

  @Test
  public void valuePropertyConvertsItsTextToTheType() throws Exception {
    // The type name is matched without regard to case, since INT here converts just as int does
    // below.
    assertEquals(new Integer(12), value("INT", "12"));
    assertEquals(Boolean.TRUE, value("boolean", "True"));
    // The test expects only true, in any case, to give TRUE; any other text, such as yes, gives
    // FALSE.
    assertEquals(Boolean.FALSE, value("boolean", "yes"));
    assertEquals(new Double(1.5), value("double", "1.5"));
    assertEquals(new Float(2.5f), value("float", "2.5"));
    assertEquals("12", value("string", "12"));
    Object raw = new Date();
    // With no type, the value comes back unchanged, even when it is not a string.
    assertEquals(raw, value(null, raw));
    try {
      // A malformed number is expected to surface as the raw NumberFormatException, not wrapped.
      value("int", "12a");
      fail("not a number");
    } catch (NumberFormatException ex) {
    }
    try {
      value("date", "2026-12-12");
      fail("an unknown type is not converted");
    } catch (UnsupportedOperationException ex) {
      assertEquals("Don't know how to convert to 'date'.", ex.getMessage());
    }
  }

  /**
   * The rule context passed to isAllowed is null, so the check depends on the bean alone.
   */
  static boolean isOfType(String type, Object bean) throws Exception {
    DataTypeCondition condition = new DataTypeCondition();
    condition.setType(type);
    return condition.isAllowed(bean, null);
  }

  @Test
  public void dataTypeConditionChecksEachType() throws Exception {
    assertTrue(isOfType("string", "x"));
    assertFalse(isOfType("String", new Integer(1)));
    assertTrue(isOfType("int", new Integer(1)));
    // Short names such as int, long and char match the wrapper objects, and a string that holds
    // digits is still refused.
    assertFalse(isOfType("int", "1"));
    assertTrue(isOfType("long", new Long(1)));
    assertTrue(isOfType("double", new Double(1)));
    assertTrue(isOfType("boolean", Boolean.TRUE));
    assertTrue(isOfType("char", new Character('c')));
    // Interface names are matched by type, so one ArrayList counts as both List and Collection but
    // not as Map.
    assertTrue(isOfType("List", new ArrayList()));
    assertTrue(isOfType("Collection", new ArrayList()));
    assertFalse(isOfType("Map", new ArrayList()));
    assertTrue(isOfType("Map", new HashMap()));
    // Object accepts even null.
    assertTrue(isOfType("Object", null));
    assertTrue(isOfType("java.util.Date", new Date()));
    // With no type set, any bean is accepted.
    assertTrue(isOfType(null, "anything"));
    try {
      // A qualified class name that the bean does not match throws TransformationException,
      // whereas the short names above just give false.
      isOfType("java.util.Date", "not a date");
      fail("no type matches");
    } catch (TransformationException ex) {
      assertEquals("DataType 'java.util.Date' not recognize.", ex.getMessage());
    }
  }
}
