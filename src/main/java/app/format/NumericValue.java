/*
 * Base for decimal values. Its static block defines a Serializer that tags each value with a
 * leading byte: 0x00 for zero and 0x10 for infinite, each followed by an int exponent, or 0x11
 * followed by ScaledNumber's own encoding. Reading mirrors those tags. longValue reports getScale.
 */
package app.format;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.error.UncheckedException;
import app.loader.Serializer;
import app.util.CommonUtils;

/**
 * Decimal number base type with framework serialization.
 */
public abstract class NumericValue<R extends NumericValue<?>> extends DecimalNumber<R> {

  static {
    final Serializer serializer = new Serializer() {

      @Override
      public final int version() {
        return 1;
      }

      @Override
      public final void writeObject(ControlWriter output, Object obj) throws IoException {
        NumericValue value = (NumericValue) obj;

        // The instanceof checks pick the tag by concrete class; any other subclass reaches the
        // final else.
        if (value instanceof ZeroValue) {
          output.writeByte((byte) 0x00);

          output.writeInt(value.getExponent());
        } else if (value instanceof InfiniteValue) {
          output.writeByte((byte) 0x10);

          output.writeInt(value.getExponent());
        } else if (value instanceof ScaledNumber) {
          output.writeByte((byte) 0x11);

          ScaledNumber.serializer.write(output, (ScaledNumber) value);
        } else {
          throw new UncheckedException("Serialization not supported for " + value);
        }
      }

      @Override
      public final Object readObject(LookaheadReader input, int revision) {
        byte type = input.readByte();

        switch (type) {
          // The exponent int is read and discarded to keep the stream aligned for what follows;
          // the new value does not carry it.
          case 0x00:
            // zero value
            input.readInt();

            return new ZeroValue();
          case 0x10:
            // infinite value
            input.readInt();

            return new InfiniteValue();
          case 0x11:
            // scaled number
            return ScaledNumber.serializer.read(input);
          // An unknown tag, such as 0x05, throws with the tag value in the message.
          default:
            throw new UncheckedException(CommonUtils
                .appendInt("Serialization not supported for type: ", type));
        }
      }
    };
  }

  public abstract int getExponent();

  public abstract int getScale();

  @Override
  public final long longValue() {
    // Returns the scale from getScale, not a rounded numeric value.
    return getScale();
  }
}
