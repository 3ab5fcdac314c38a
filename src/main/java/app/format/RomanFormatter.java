package app.format;

import app.log2.Log2;
import markup.TextUtils2;

/**
 * A formatter that generates a pictographic description from metric values using roman numeral syntax.
 */
public final class RomanFormatter extends Formatter {

  /**
   * The formatter instance that outputs uppercase characters.
   */
  public static final RomanFormatter UPPER = new RomanFormatter(true);

  /**
   * The formatter instance that outputs lowercase characters.
   */
  public static final RomanFormatter LOWER = new RomanFormatter(false);

  /**
   * Collection of available roman numerals and their associated values.
   */
  public static enum RomanNumeral {

    /**
     * I.
     */
    I(1, "i"),
    /**
     * IV.
     */
    IV(4, "iv"),
    /**
     * V.
     */
    V(5, "v"),
    /**
     * IX.
     */
    IX(9, "ix"),
    /**
     * X.
     */
    X(10, "x"),
    /**
     * XL.
     */
    XL(40, "xl"),
    /**
     * L.
     */
    L(50, "l"),
    /**
     * XC.
     */
    XC(90, "xc"),
    /**
     * C.
     */
    C(100, "c"),
    /**
     * CD.
     */
    CD(400, "cd"),
    /**
     * D.
     */
    D(500, "d"),
    /**
     * CM.
     */
    CM(900, "cm"),
    /**
     * M.
     */
    M(1000, "m");

    /**
     * Available enumeration values.
     */
    public static final RomanNumeral[] VALUES = RomanNumeral.values();

    /**
     * Table is ordered by ascending value; F walks it from the end, greedy largest first.
     */
    public final int value;
    public final String lower;
    public final String upper;

    RomanNumeral(int v, String i) {
      value = v;

      lower = i;
      // Uppercase form derived once from the lowercase symbol.
      upper = TextUtils2.toUpperString(lower);
    }
  }

  public final boolean uppercase;

  public RomanFormatter(boolean upperCase) {
    uppercase = upperCase;
  }

  @Override
  public final String format(long value, long precision) {
    long number = value / precision;

    // Zero and negative values are logged, then the sign is dropped; zero yields an empty string.
    if (number <= 0) {
      Log2.error("Number needs to be greater than '0' but was: " + number);
      number = -number;
    }

    StringBuilder ret = new StringBuilder();
    for (int x = RomanNumeral.VALUES.length; --x >= 0; ) {
      // Greedy subtraction; the paired entries such as IV and CM give subtractive forms, e.g. 1994
      // is MCMXCIV.
      while (number >= RomanNumeral.VALUES[x].value) {
        ret.append(uppercase ? RomanNumeral.VALUES[x].upper : RomanNumeral.VALUES[x].lower);
        number -= RomanNumeral.VALUES[x].value;
      }
    }

    return ret.toString();
  }
}
