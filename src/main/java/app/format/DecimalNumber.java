package app.format;

/**
 * Base of the numbers with a fixed count of decimal digits; the text form comes from {@link #format()}.
 *
 */
public abstract class DecimalNumber<R extends DecimalNumber<?>> extends Number implements Comparable {


/**
 * @return the value as int, taken from {@link #longValue()}.
 *
 */
@Override
public final int intValue() {

return (int) longValue();
}

/**
 * @return the value as byte, taken from {@link #longValue()}.
 *
 */
@Override
public final byte byteValue() {

return (byte) longValue();
}

/**
 * @return the text form of this number.
 *
 */
public abstract String format();

/**
 * {@inheritDoc}
 *
 */
@Override
public final String toString() {
return format();
}

/**
 * {@inheritDoc}
 */
@Override
public final short shortValue() {

return (short) longValue();
}

}
