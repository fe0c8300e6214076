/*
 * Tests text-to-value conversion in two stages. A parser built for a PDS ASCII type turns field
 * bytes into a complex big-decimal value, and an adapter converts that value to the requested Java
 * type. Text that parses but does not fit the target throws PdsRangeException, and text that does
 * not parse throws PDSException. A parser or adapter whose types do not fit throws
 * IllegalArgumentException when it is built.
 */
package edu.cyroza.physics.pw.pds.conv;

import static edu.cyroza.physics.pw.pds.conv.VAL_TYPE.*;
import static org.junit.jupiter.api.Assertions.*;

import edu.cyroza.physics.pw.pds.base.PdsRangeException;
import edu.cyroza.physics.pw.pds.base.TwoNum;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import org.junit.jupiter.api.Test;
import pds.label.PDSException;

class PdsConvTest {
  /** The value of a field's text, by the parser for the PDS type and the adapter to the Java type. */
  static Object val(String pdsType, VAL_TYPE to, String text) throws Exception {
    // One item and COMP_BIG_DEC output make the parser's result the adapter's input type.
    PdsValParser p = PdsValParser.newParser(new PdsParserIOdef(pdsType, 1, COMP_BIG_DEC));
    // The text is turned into US-ASCII bytes, as a field's bytes would be read from a file.
    return PdsValAdapter.newAdapter(new PdsAdapterIOdef(COMP_BIG_DEC, to), p).get(text.getBytes(StandardCharsets.US_ASCII));
  }

  @Test
  void asciiInteger() throws Exception {
    // Leading and trailing blanks and a plus sign are accepted.
    assertEquals(42, val("ASCII_INTEGER", INT, " 42"));
    assertEquals(42L, val("ASCII_INTEGER", LONG, "42 "));
    assertEquals(BigInteger.valueOf(42), val("ASCII_INTEGER", BIG_INT, "+42"));
  }

  @Test
  void asciiReal() throws Exception {
    assertEquals(1500.0, val("ASCII_REAL", DOUBLE, "1.5E3"));
    assertEquals(1500.0f, val("ASCII_REAL", FLOAT, " 1.5E3 "));
    assertEquals(new BigDecimal("1.50"), val("ASCII_REAL", BIG_DEC, "1.50"));
    // A real with a zero fraction converts to INT, while 1.25 to LONG is a range error below.
    assertEquals(12, val("ASCII_REAL", INT, "12.000"));
  }

  @Test
  void asciiComplex() throws Exception {
    TwoNum<?> d = (TwoNum<?>)val("ASCII_COMPLEX", COMP_DOUBLE, "(1.5, -2.0)");
    assertEquals(1.5, d.one);
    assertEquals(-2.0, d.two);
    // Without parentheses, two space-separated numbers also parse as a complex value.
    TwoNum<?> f = (TwoNum<?>)val("ASCII_COMPLEX", COMP_FLOAT, "1.5 -2");
    assertEquals(1.5f, f.one);
    assertEquals(-2.0f, f.two);
    // A zero imaginary part lets a complex value become a real.
    assertEquals(3.25, val("ASCII_COMPLEX", DOUBLE, "(3.25,0.00)"));
  }

  @Test
  void valuesBeyondTheJavaTypeAreRangeErrors() throws Exception {
    // A non-zero imaginary part cannot become any of the real types.
    for(VAL_TYPE to : new VAL_TYPE[] {BIG_DEC, BIG_INT, DOUBLE, FLOAT, INT, LONG})
      assertThrows(PdsRangeException.class, () -> val("ASCII_COMPLEX", to, "(1, 2)"), to + " of a non-zero imaginary part");
    // 2^31 fits in long; the same text as INT is a range error below.
    assertEquals(2147483648L, val("ASCII_INTEGER", LONG, "2147483648"));
    assertEquals(1.0E39, val("ASCII_REAL", DOUBLE, "1E39"));
    // Each case lies just outside its type: 2147483648 is Integer.MAX_VALUE + 1, 1E39 is above
    // float's largest value (about 3.4E38), 1E400 is beyond double, and fractions cannot become
    // integer types.
    Object[][] bad = {{INT, "2147483648"}, {LONG, "1.25"}, {BIG_INT, "7.5"}, {FLOAT, "1E39"}, {DOUBLE, "-1E400"},
      {COMP_FLOAT, "1E39 0"}, {COMP_FLOAT, "0 1E39"},
      {COMP_DOUBLE, "1E400 0"}, {COMP_DOUBLE, "0 -1E400"}};
    for(Object[] c : bad) {
      // Complex targets take ASCII_COMPLEX text and the rest take ASCII_REAL, including the INT
      // case.
      String type = ((VAL_TYPE)c[0]).name().startsWith("COMP") ? "ASCII_COMPLEX" : "ASCII_REAL";
      assertThrows(PdsRangeException.class, () -> val(type, (VAL_TYPE)c[0], (String)c[1]), c[0] + " of " + c[1]);
    }
  }

  @Test
  void badTextIsPdsException() {
    // The target is always DOUBLE, so each failure comes from the parsing stage.
    String[][] bad = {{"ASCII_INTEGER", "1.5"}, {"ASCII_REAL", "1,5"}, {"ASCII_COMPLEX", "5"}, {"ASCII_COMPLEX", "(1, x)"}};
    for(String[] c : bad)
      assertThrows(PDSException.class, () -> val(c[0], DOUBLE, c[1]), c[0] + " '" + c[1] + "'");
  }

  @Test
  void wrongTypesAreIllegalArguments() {
    // An anonymous parser that declares DOUBLE output, with a stub get, used only for the type
    // checks.
    PdsValParser toDouble = new PdsValParser(new PdsParserIOdef("ASCII_REAL", 1, DOUBLE)) {
      public Object get(byte[] b) { return null; }
    };
    // An adapter whose input type does not match the parser's output is refused.
    assertThrows(IllegalArgumentException.class, () -> PdsValAdapter.newAdapter(PdsCbd2iAdapter.ioDef, toDouble));
    assertThrows(IllegalArgumentException.class, () -> new PdsAi2cbdParser(PdsAr2cbdParser.ioDef));
    // No text parser is built for the binary MSB_INTEGER type.
    assertThrows(IllegalArgumentException.class, () -> PdsValParser.newParser(new PdsParserIOdef("MSB_INTEGER", 4, INT)));
    // An adapter from INT to INT is refused when it is built.
    assertThrows(IllegalArgumentException.class, () -> new PdsAdapterIOdef(INT, INT));
  }
}
