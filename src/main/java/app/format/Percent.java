package app.format;

/**
 * <code>Percent</code>: scaled number with two decimal digits.
 *
 */
public final class Percent extends ScaledNumber<Percent> {


/**
 * CONSTANT: smallest possible value.
 *
 */
public static final Percent MINIMUM = new Percent(Integer.MIN_VALUE);

/**
 * CONSTANT: largest possible value.
 *
 */
public static final Percent MAXIMUM = new Percent(Integer.MAX_VALUE);

/**
 * CONSTANT: zero.
 *
 */
public static final Percent ZERO = new Percent(0);

/**
 * CONSTANT: one (100 %).
 *
 */
public static final Percent ONE = new Percent(100);

/**
 * CONSTANT: two (200 %).
 *
 */
public static final Percent TWO = new Percent(200);


// CLASS CODE

/**
 * CONSTRUCTOR
 *
 */
public Percent(final int holePercent) {

super(holePercent);
}

/**
 * {@inheritDoc}
 */
@Override
public final int scaleFactor() {

return 100;
}

/**
 * @return the scale factor as float
 * @see #floatValue()
 *
 */
@Override
public final float scaleFactorAsFloat() {

return 100.0F;
}

/**
 * @return the scale factor as double
 * @see #doubleValue()
 *
 */
@Override
public final double scaleFactorAsDouble() {

return 100.0;
}

/**
 * Two decimal digits are exposed for this object.
 *
 */
@Override
public final int decimalDigits() {

return 2;
}

}
