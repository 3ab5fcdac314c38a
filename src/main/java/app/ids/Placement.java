/*
 * Identifies a position as a TimeUuid location plus an int index. Ordering asks the two locations
 * which is after the other and falls back to the index only when neither is. Equality and hashing
 * use location.equals and location.hashCode, so the location must be non-null for compareTo,
 * equals, hashCode and toString to work.
 */
package app.ids;

import markup.TextUtils2;

/**
 * An immutable pair of a {@link TimeUuid location} and an {@link Integer index}, ordered by the
 * location first and by the index second.
 */
public final class Placement implements Comparable {
   ///////////////////////////////////////////////////////////////////////////////////////////////////
   // VARIABLES                                                                                     //
   ///////////////////////////////////////////////////////////////////////////////////////////////////

   public final TimeUuid location;
   /**
    * Signed: compared as a plain int but printed as unsigned hex.
    */
   public final int index;

   ///////////////////////////////////////////////////////////////////////////////////////////////////
   // CONSTRUCTORS                                                                                  //
   ///////////////////////////////////////////////////////////////////////////////////////////////////

   public Placement(TimeUuid location, int index) {
      // Neither value is checked here.
      this.location = location;
      this.index = index;
   }

   ///////////////////////////////////////////////////////////////////////////////////////////////////
   // INTERFACE Comparable                                                                          //
   ///////////////////////////////////////////////////////////////////////////////////////////////////

   public final int compareTo(Object obj) {
      // Null and non-Placement arguments return -1.
      if (obj == null)
         return -1;

      if (obj instanceof Placement) {
         Placement thatPlacement = (Placement) obj;
         // Locations decide first, through isAfter in both directions. Only when neither location
         // is after the other does the index break the tie, so (L, 2) orders after (L, 1).
         if (location.isAfter(thatPlacement.location))
            return 1;
         if (thatPlacement.location.isAfter(location))
            return -1;
         if (index < thatPlacement.index)
            return -1;
         if (index > thatPlacement.index)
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
      boolean result = false;
      if (obj == null)
         return false;

      if (obj instanceof Placement) {
         Placement thatPlacement = (Placement) obj;
         // Both parts must match; a different index alone makes two placements unequal.
         if (location.equals(thatPlacement.location) && index == thatPlacement.index)
            result = true;
      }

      return result;
   }

   @Override
   public final int hashCode() {
      // The location hash XOR-ed with the index, which contributes its bits directly.
      return location.hashCode() ^ index;
   }

   /**
    * The index is printed as unsigned 32 bits, so index 26 gives "0000001a" and -1 gives
    * "ffffffff". The whole string is then passed through TextUtils2.toUpperString.
    */
   @Override
   public final String toString() {
      // index is written as eight hex digits, zero-padded
      return TextUtils2.toUpperString(location.format() + "-" + Long.toHexString(index & 0xFFFFFFFFL | 0x100000000L).substring(1));
   }
}
