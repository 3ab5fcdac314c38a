/*
 * Immutable int index with ordering, equality and hashing on its value and an eight-digit hex
 * string. of hands out one shared instance for each value from 0 to 255, held in a static table,
 * and builds a fresh object for any other value, so callers must compare with equals rather than
 * ==. No member uses the type parameter E, so indexes with the same value are equal whatever their
 * E.
 */
package app.ids;

/**
 * Index as a simple immutable object. Indexes 0 to 255 are cached.
 *
 * @see IndexSerializer
 */
public final class Index<E> implements Comparable {
   ///////////////////////////////////////////////////////////////////////////////////////////////////
   // CONSTANTS                                                                                     //
   ///////////////////////////////////////////////////////////////////////////////////////////////////

   @Deprecated
   public static final IndexSerializer serializer = new IndexSerializer();

   ///////////////////////////////////////////////////////////////////////////////////////////////////
   // STATIC METHODS                                                                                //
   ///////////////////////////////////////////////////////////////////////////////////////////////////

   /**
    * Returns the cached instance, generating a new one only outside the cache.
    *
    * @param i is the index value.
    * @return index instance.
    */
   public static final <E> Index<E> of(int i) {
      // For example, of(7) returns the same object on every call, while of(256) or of(-1) returns
      // a new object each time.
      if (i >= 0 && i < cache.length)
         return cache[i];
      else
         return new Index<>(i);
   }

   ///////////////////////////////////////////////////////////////////////////////////////////////////
   // VARIABLES                                                                                     //
   ///////////////////////////////////////////////////////////////////////////////////////////////////

   public final int value;

   ///////////////////////////////////////////////////////////////////////////////////////////////////
   // CONSTRUCTORS                                                                                  //
   ///////////////////////////////////////////////////////////////////////////////////////////////////

   public Index(int value) {
      // Direct construction always makes a new object, bypassing the cache even for values 0 to
      // 255.
      this.value = value;
   }

   ///////////////////////////////////////////////////////////////////////////////////////////////////
   // GETTERS and SETTERS                                                                           //
   ///////////////////////////////////////////////////////////////////////////////////////////////////

   public final int getValue() {
      return value;
   }

   ///////////////////////////////////////////////////////////////////////////////////////////////////
   // INTERFACE Comparable                                                                          //
   ///////////////////////////////////////////////////////////////////////////////////////////////////

   /**
    * {@inheritDoc}
    */
   public final int compareTo(Object obj) {
      // Null and non-Index arguments return -1; otherwise the order is signed int order, so -1
      // sorts before 0.
      if (obj == null)
         return -1;

      else if (obj instanceof Index) {
         Index that = (Index) obj;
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

   /**
    * {@inheritDoc}
    */
   @Override
   public final boolean equals(Object obj) {
      // Cached values often arrive as the same object, so identity is checked first, before any
      // cast.
      if (obj == this)
         return true;

      if (obj == null)
         return false;

      if (obj instanceof Index) {
         Index that = (Index) obj;
         return value == that.value;
      }
      else
         return false;
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public final int hashCode() {
      return value;
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public final String toString() {
      // The value is treated as unsigned 32 bits, and OR-ing 2^32 forces nine hex digits whose
      // leading 1 is then dropped. For example, 26 gives "0000001a" and -1 gives "ffffffff".
      return Long.toHexString(value & 0xFFFFFFFFL | 0x100000000L).substring(1);
   }

   /**
    * Slot i holds the shared Index for value i, for i from 0 to 255.
    */
   public static final Index[] cache = new Index[256];
   static {
      for (int i = 0; i < cache.length; i++) {
         cache[i] = new Index<>(i);
      }
   }
}
