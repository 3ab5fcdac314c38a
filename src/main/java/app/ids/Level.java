/*
 * Immutable int level that is compared, hashed and equated by its value and printed in decimal. of
 * returns a shared instance for 0 to 10 from a static table and a new instance for anything else.
 * LevelSerializer reads through of, so stored levels in that range come back shared.
 */
package app.ids;

/**
 * Level is an immutable numbered level. Levels 0 to 10 are cached.
 *
 * @see Labels
 */
public final class Level implements Comparable {
   ///////////////////////////////////////////////////////////////////////////////////////////////////
   // CONSTANTS                                                                                     //
   ///////////////////////////////////////////////////////////////////////////////////////////////////

   public static final LevelSerializer serializer = new LevelSerializer();

   ///////////////////////////////////////////////////////////////////////////////////////////////////
   // STATIC METHODS                                                                                //
   ///////////////////////////////////////////////////////////////////////////////////////////////////

   /**
    * Returns the cached instance, generating a new one only outside the cache.
    *
    * @param i is index of level.
    * @return level instance.
    */
   public static final Level of(int i) {
      // of(4) returns the same object on every call, while of(11) or of(-1) builds a new one each
      // time, so levels should be compared with equals, not ==.
      if (i >= 0 && i < cache.length)
         return cache[i];
      else
         return new Level(i);
   }


   ///////////////////////////////////////////////////////////////////////////////////////////////////
   // VARIABLES                                                                                     //
   ///////////////////////////////////////////////////////////////////////////////////////////////////

   public final int value;

   ///////////////////////////////////////////////////////////////////////////////////////////////////
   // CONSTRUCTORS                                                                                  //
   ///////////////////////////////////////////////////////////////////////////////////////////////////

   public Level(int value) {
      // Direct construction bypasses the cache even for values 0 to 10.
      this.value = value;
   }

   ///////////////////////////////////////////////////////////////////////////////////////////////////
   // INTERFACE Comparable                                                                          //
   ///////////////////////////////////////////////////////////////////////////////////////////////////

   public final int compareTo(Object obj) {
      // Null and non-Level arguments return -1, placing this level before them; otherwise the
      // order is signed int order.
      if (obj == null)
         return -1;

      if (obj instanceof Level) {
         Level thatKey = (Level) obj;
         if (value < thatKey.value)
            return -1;
         if (value > thatKey.value)
            return 1;
         return 0;
      }

      return -1;
   }

   ///////////////////////////////////////////////////////////////////////////////////////////////////
   // METHODS Inherited From Class Object                                                           //
   ///////////////////////////////////////////////////////////////////////////////////////////////////

   @Override
   public final boolean equals(Object obj) {
      // Two levels are equal when the other object is a Level with the same value, whether or not
      // either one came from the cache.
      boolean result = false;
      if (obj == null)
         return false;

      if (obj instanceof Level) {
         Level thatKey = (Level) obj;
         if (value == thatKey.value)
            result = true;
      }

      return result;
   }

   @Override
   public final int hashCode() {
      // The value itself is the hash, which matches equals comparing only the value.
      return value;
   }

   @Override
   public final String toString() {
      // Printed in plain decimal, so negative levels show a minus sign, such as "-1".
      return String.valueOf(value);
   }

   /**
    * Eleven slots, one for each level from 0 to 10.
    */
   public static final Level[] cache = new Level[11];
   static {
      for (int i = 0; i < cache.length; i++) {
         cache[i] = new Level(i);
      }
   }

   /**
    * Static initializers run in source order, so this must come after the filling block; placed
    * above it, of(0) would not find a filled table.
    */
   public static final Level zero = of(0);
}
