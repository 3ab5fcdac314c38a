/*
 * Encodes a Rational as two longs, numerator then denominator, and reads them back in the same
 * order.
 */
package app.format;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.loader.Serializer;

/**
 * Serializer implementation for {@link Rational} objects.
 */
public final class RationalSerializer extends Serializer {

  @Override
  public final int version() {
    return 1;
  }

  @Override
  public final void writeObject(ControlWriter output, Object obj) {
    Rational v = (Rational) obj;
    output.writeLong(v.numerator);
    output.writeLong(v.denominator);
  }

  @Override
  public final Object readObject(LookaheadReader input, int revision) {
    // Fields are set directly without reduction, so 2/4 reads back as 2/4; revision is ignored.
    Rational v = new Rational();
    v.numerator = input.readLong();
    v.denominator = input.readLong();
    return v;
  }
}
