package app.format;

/**
 * <code>Thousandths</code>: scaled number with three decimal digits.
 *
 */
public final class Thousandths extends ScaledNumber<Thousandths> {


/**
 * CONSTANT: smallest possible value.
 *
 */
public static final Thousandths MINIMUM = new Thousandths(Integer.MIN_VALUE);

/**
 * CONSTANT: largest possible value.
 *
 */
public static final Thousandths MAXIMUM = new Thousandths(Integer.MAX_VALUE);

/**
 * CONSTANT: Zero value.
 *
 */
public static final Thousandths ZERO = new Thousandths(0);

/**
 * CONSTANT: one.
 *
 */
public static final Thousandths ONE = new Thousandths(1000);

/**
 * CONSTANT: two.
 *
 */
public static final Thousandths TWO = new Thousandths(2000);


/**
 *
 * @return the <code>Thousandths</code> number for the whole number <code>wholeNumber</code>.
 *
 */
public static Thousandths fromWhole(final int wholeNumber) {
final Thousandths result = new Thousandths(0);

// MODIFY copy
result.value = wholeNumber * 1000;


// RETURN
return result;
}

/**
 * @return a new <code>Thousandths</code> number holding the rescaled value of <code>thousandths</code>.
 *
 */
public static Thousandths fromScaled(final Thousandths thousandths) {
final Thousandths result = new Thousandths(0);

// MODIFY copy
result.value = result.rescaledValue(thousandths);


// RETURN
return result;
}


// CLASS CODE

/**
 * CONSTRUCTOR
 *
 * @param hiddenValue the already scaled value
 *
 */
public Thousandths(final int hiddenValue) {
super(hiddenValue);
}

/**
 * {@inheritDoc}
 */
@Override
public final int scaleFactor() {

return 1000;
}

/**
 * @return the scale factor as float
 * @see #floatValue()
 *
 */
@Override
public final float scaleFactorAsFloat() {

return 1000.0F;
}

/**
 * @return the scale factor as double
 * @see #doubleValue()
 *
 */
@Override
public final double scaleFactorAsDouble() {

return 1000.0;
}

/**
 * Three decimal digits are exposed for this object.
 *
 */
@Override
public final int decimalDigits() {
return 3;
}

/**
 * Serializer that writes only the scaled value.
 *
 */
public static final ThousandthsSerializer serializer = new ThousandthsSerializer();

}
