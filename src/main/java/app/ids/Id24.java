/*
 * Immutable identifier limited to 24 unsigned bits, checked once in the constructor so that every
 * instance holds a value from 0 to 0xFFFFFF. Comparison, equality and hashing all use the int
 * value directly, and zero and max mark the two ends of the range.
 */
package app.ids;

import app.error.UncheckedException;

/**
 * Immutable 24-bit identifier.
 */
public final class Id24 implements Comparable {
   ///////////////////////////////////////////////////////////////////////////////////////////////////
   // VARIABLES                                                                                     //
   ///////////////////////////////////////////////////////////////////////////////////////////////////

   public final int value;

   ///////////////////////////////////////////////////////////////////////////////////////////////////
   // CONSTRUCTORS                                                                                  //
   ///////////////////////////////////////////////////////////////////////////////////////////////////

   public Id24(int value) {
      super();
      // ~0xFFFFFF has every bit from 24 upward set, including the sign bit. Any negative value, or
      // any value of 0x1000000 (16777216) or more, therefore throws, while 0xFFFFFF itself passes.
      if ((value & ~0xFFFFFF) != 0)
         throw new UncheckedException("NUID is larger than 24 bits.");

      this.value = value;
   }

   ///////////////////////////////////////////////////////////////////////////////////////////////////
   // INTERFACE Comparable                                                                          //
   ///////////////////////////////////////////////////////////////////////////////////////////////////

   /**
    * {@inheritDoc}
    */
   public final int compareTo(Object obj) {
      // Null and non-Id24 arguments return -1, placing this id before them. Between two Id24s,
      // plain int comparison is exact because both values are non-negative.
      if (obj == null)
         return -1;

      else if (obj instanceof Id24) {
         Id24 that = (Id24) obj;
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

      if (obj instanceof Id24) {
         Id24 that = (Id24) obj;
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
      // The value is already a non-negative int below 2^24, so it serves as its own hash with no
      // collisions between distinct ids.
      return value;
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public final String toString() {
      // six hex digits, zero-padded
      return Long.toHexString(value & 0xFFFFFFFFL | 0x100000000L).substring(1).substring(2);
   }

   /**
    * Lowest valid id.
    */
   public final static Id24 zero = new Id24(0);

   /**
    * Highest value the constructor accepts.
    */
   public final static Id24 max = new Id24(0xFFFFFF);
}
