/*
 * Writes any Filter as a type byte followed by that filter type's own encoding, and reads by
 * dispatching on the same byte. Ids 1, 2 and 3 go to the ArgbFilter, HsbaFilter and SepiaFilter
 * codecs, and id 0 carries no further data. A filter's getTypeId must match a case here in both
 * methods, or it will not round-trip.
 */
package color;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.loader.Serializer;
import app.log2.Log2;

public final class FilterCodec extends Serializer {

  @Override
  public final int version() { return 1; }

  @Override
  public final Object readObject(LookaheadReader src, int subLen) {
    Filter out;
    byte typeId = src.readByte();
    switch(typeId) {
    case(1):
      out = (Filter) ArgbFilter.CODEC.read(src);
      break;
    case(2):
      out = (Filter) HsbaFilter.CODEC.read(src);
      break;
    case(3):
      out = (Filter) SepiaFilter.SERIALIZER.read(src);
      break;
    default:
      // Id 0 and unknown ids both yield the shared NONE instance, but only a nonzero unknown id
      // logs a warning.
      out = Filter.NONE;
      if(typeId != 0) Log2.warn("Version not up-do-date; using 'NONE' for filter ID "
          + typeId + ".");
    }

    return out; }

  @Override
  public final void writeObject(ControlWriter dst, Object value)
      throws IoException {
    Filter filter1 = (Filter) value;

    byte typeId = filter1.getTypeId();
    dst.writeByte(typeId);

    switch (typeId) {
    case (1):
      ArgbFilter.CODEC.write(dst, (ArgbFilter) filter1);
      break;
    case (2):
      HsbaFilter.CODEC.write(dst, (HsbaFilter) filter1);
      break;
    case (3):
      SepiaFilter.SERIALIZER.write(dst, (SepiaFilter) filter1);
      break;
    case (0):
      break;
    // The type byte is already written by this point, so an unknown id leaves only that byte in
    // the output, which reads back as NONE.
    default:
      Log2.warn("Class not serializable: " + filter1
          + " (using void by default).");
    }
  }
}
