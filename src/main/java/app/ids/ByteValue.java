/*
 * Wraps one signed byte as an immutable value whose ordering, equality and hashing all rest on
 * that byte, with a two-digit hex form for display. A static table prebuilds one instance for each
 * of the 256 byte values, so callers can reuse those entries instead of allocating new ones.
 */
package app.ids;

/**
 * Immutable byte value.
 */
public final class ByteValue implements Comparable {
   ///////////////////////////////////////////////////////////////////////////////////////////////////
   // VARIABLES                                                                                     //
   ///////////////////////////////////////////////////////////////////////////////////////////////////

   public final byte value;

   ///////////////////////////////////////////////////////////////////////////////////////////////////
   // CONSTRUCTORS                                                                                  //
   ///////////////////////////////////////////////////////////////////////////////////////////////////

   public ByteValue(byte value) {
      super();
      this.value = value;
   }

   ///////////////////////////////////////////////////////////////////////////////////////////////////
   // INTERFACE Comparable                                                                          //
   ///////////////////////////////////////////////////////////////////////////////////////////////////

   /**
    * {@inheritDoc}
    */
   public final int compareTo(Object obj) {
      // Null and objects of other types return -1, so this value orders before them. The
      // comparison uses the signed byte, so (byte) 0x80, which is -128, orders below (byte) 0x7F,
      // which is 127.
      if (obj == null)
         return -1;

      else if (obj instanceof ByteValue) {
         ByteValue that = (ByteValue) obj;
         if (value > that.value)
            return 1;
         else if (that.value > value)
            return -1;
         else
            return 0;
      }
      else
         return -1;
   }

   ///////////////////////////////////////////////////////////////////////////////////////////////////
   // METHODS Inherited From Class Object                                                           //
   ///////////////////////////////////////////////////////////////////////////////////////////////////

   /**
    * {@inheritDoc}
    */
   @Override
   public final boolean equals(Object obj) {
      boolean result = false;
      if (obj == null)
         return false;

      if (obj instanceof ByteValue) {
         ByteValue that = (ByteValue) obj;
         if (value == that.value)
            result = true;
      }

      return result;
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public final int hashCode() {
      // Returns the signed byte, so hashes range from -128 to 127 and equal values always share a
      // hash.
      return value;
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public final String toString() {
      // Masking with 0xFF gives the unsigned value 0 to 255, and OR-ing 0x100 forces a three-digit
      // hex string whose leading 1 is then dropped. For example, (byte) -1 gives "1ff" and then
      // "ff", and 5 gives "105" and then "05".
      return Integer.toHexString(value & 0xFF | 0x100).substring(1);
   }

   /**
    * Slot i holds (byte) i, so slots 128 to 255 hold the negative values -128 to -1; the entry for
    * a byte b is cache[b & 0xFF].
    */
   public final static ByteValue cache[] = new ByteValue[256];
   static {
      for (int i = 0; i < cache.length; i++) {
         cache[i] = new ByteValue((byte) i);
      }
   }

   /**
    * Static initializers run in source order, so this must stay after the filling block; placed
    * above it, it would read a still-empty slot and be null.
    */
   public static final ByteValue zero = cache[0];
}
