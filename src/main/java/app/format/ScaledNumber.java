package app.format;

import app.math.MathUtil;

/**
 * SCALED NUMBER<br>
 * Fixed-point number: the stored {@link #value} is the number multiplied by {@link #scaleFactor()},
 * so with two decimal digits <i>150</i> stands for <i>1.5</i>.
 * Numbers with a different count of decimal digits are rescaled before they are compared.
 *
 */
public abstract class ScaledNumber<R extends ScaledNumber<?>> extends NumericValue<R> {


// CLASS CODE

public static final ScaledNumberSerializer serializer = new ScaledNumberSerializer();


// INSTANCE CODE

/**
 * The scaled number value data.
 *
 * @see Object#hashCode()
 */
public int value;

/**
 * CONSTRUCTOR
 *
 * @param value the already scaled value
 */
public ScaledNumber(final int value) {

this.value = value;
}

/**
 * @return the only value inside this instance, still scaled.
 *
 */
@Override
public final int getExponent() { return value; }

/**
 * It is somewhat different from {@link #getExponent()}, because {#getScale} actually
 * does the scaling.
 *
 * @return the whole part: the value divided by the scale factor
 *
 */
@Override
public final int getScale() {

return (
value / scaleFactor()
);
}

/**
 * Brings the value of a number with the same or fewer decimal digits to the scale of this number.
 *
 * @return the value as should be for equality comparison
 *
 */
public final int rescaledValue(final ScaledNumber<?> smallerOrEqualThis) {

return (
decimalDigits() == smallerOrEqualThis.decimalDigits()
? smallerOrEqualThis.value
:
decimalDigits() > smallerOrEqualThis.decimalDigits()
? (scaleFactor() / smallerOrEqualThis.scaleFactor()) * smallerOrEqualThis.value
:
smallerOrEqualThis.value / (smallerOrEqualThis.scaleFactor() / scaleFactor())
);
}

/**
 * @return <code>true</code> when both numbers are the same after rescaling.
 *
 */
public final boolean equalTo(final ScaledNumber<?> thisOrSmallerThanThis) {

return (
decimalDigits() < thisOrSmallerThanThis.decimalDigits()
? thisOrSmallerThanThis.equalTo(this)
:
this.value == rescaledValue(thisOrSmallerThanThis)
);
}

/**
 * @return <code>true</code> when this number is larger or the same.
 * @see #rescaledValue(ScaledNumber)
 *
 */
public final boolean greaterOrEqual(final ScaledNumber<?> thisOrSmallerThanThis) {

return (
decimalDigits() < thisOrSmallerThanThis.decimalDigits()
? !thisOrSmallerThanThis.greaterThan(this)
: (
// A) this value is larger than the other value
// ...OR
// B) the value is equal
this.value > rescaledValue(thisOrSmallerThanThis)
|| this.value == rescaledValue(thisOrSmallerThanThis)
)
);
}

/**
 * @return <code>true</code> when this number is larger.
 * @see #rescaledValue(ScaledNumber)
 *
 */
public final boolean greaterThan(final ScaledNumber<?> thisOrSmallerThanThis) {

return (
decimalDigits() < thisOrSmallerThanThis.decimalDigits()
? thisOrSmallerThanThis.lessThan(this)
: value > rescaledValue(thisOrSmallerThanThis)
);
}

/**
 * @return <code>true</code> when this number is smaller.
 * @see #rescaledValue(ScaledNumber)
 *
 */
public final boolean lessThan(final ScaledNumber<?> thisOrSmallerThanThis) {

return (
decimalDigits() < thisOrSmallerThanThis.decimalDigits()
? thisOrSmallerThanThis.greaterThan(this)
: value < rescaledValue(thisOrSmallerThanThis)
);
}

/**
 * Formats the number with the given count of digits after the decimal point.
 *
 */
public final String formatDecimals(int digits) {

// INITIALIZATION
final int scale = getScale();


// OUTPUT STRING
String scaleString = String.valueOf(scale);


// OUTPUT
if (digits > 0) {
// EXTRACT: Remaining decimal value
  int remainder = value % scaleFactor();


  if (remainder < 0) {
// a negative whole part already carries the sign
      if (scale >= 0) {
        scaleString = "-" + scaleString;
      }
// CONVERT INTO POSITIVE REMAINDER
    remainder = MathUtil.abs(remainder);
  }


    scaleString = scaleString + ".";

// ITERATE ADD <i>decimal</i> DIGITS AFTER DECIMAL POINT
  for (int i = 0; i < digits; i++) {
    final int digit = (remainder * 10)
    / scaleFactor();

    scaleString = scaleString + String.valueOf(digit);

  // DESCALE
    remainder = (remainder - scaleFactor() * digit / 10) * 10;
  }
}


// OUTPUT
return (
scaleString
);
}

public abstract int decimalDigits();

public abstract int scaleFactor();

// NUMBER & COMPARE INTERFACE IMPLEMENTATION
/**
 * Formats with as few decimal digits as needed, dropping trailing zeros.
 *
 */
@Override
public final String format() {


// INITIALIZATION
int rest = value;


for (int i = 0; i < decimalDigits(); i++) {
if (rest % 10 != 0) {
return formatDecimals(decimalDigits() - i);
}
rest /= 10;
}

return formatDecimals(0);
}

/**
 * Compares after rescaling; anything that is not a scaled number counts as larger.
 *
 */
@Override
public final int compareTo(final Object object) {


if (object instanceof ScaledNumber) {

final ScaledNumber<?> other = (ScaledNumber<?>) object;

// compare on the scale of the number with more decimal digits
if (decimalDigits() >= other.decimalDigits()) {
final int value1 = value;
final int value2 = rescaledValue(other);

return (
value1 < value2 ? -1 : value1 > value2 ? 1 : 0
);

} else {
return -other.compareTo(this);

}

}

return -1;
}

/**
 * Same result as {@link #equalTo(ScaledNumber)} for scaled numbers.
 *
 */
@Override
public final boolean equals(Object object) {


if (object instanceof ScaledNumber) {

final ScaledNumber<?> other = (ScaledNumber<?>) object;


// compare on the scale of the number with more decimal digits
if (decimalDigits() >= other.decimalDigits()) {
return (
(this.value) == (
rescaledValue((ScaledNumber<?>) object)
)
);

} else {
return other.equals(this);

}

} else {

return false;
}
}

@Override
public final int hashCode() {

// drop trailing zeros so that equal amounts with different decimal digits hash alike
int normalized = value;
while (normalized != 0 && normalized % 10 == 0) {
normalized /= 10;
}

return (
normalized ^ (normalized >>> 16)
);
}

/**
 * {@inheritDoc}
 */
@Override
public final double doubleValue() {

return (
value / scaleFactorAsDouble()
);
}

/**
 * {@inheritDoc}
 */
@Override
public final float floatValue() {

return (
value / scaleFactorAsFloat()
);
}

public abstract double scaleFactorAsDouble();

public abstract float scaleFactorAsFloat();}
