/*
 * Wraps a TimeUuid as an ObjectSeries. The upcast in RegionSerializer shows it is a
 * Wrapper.Holder, so its final equals, hashCode and compareTo come from Holder and compare the
 * wrapped uuids. covers and isBeyond compare two regions through TimeUuid.isAfter, and origin is a
 * shared region built by TimeUuid.create from three zero values plus the default node type and
 * clock sequence.
 */
package app.ids;

import series.ObjectSeries;

/**
 * An immutable wrapper around a {@link TimeUuid}.
 */
public final class Region extends ObjectSeries {
   ///////////////////////////////////////////////////////////////////////////////////////////////////
   // CONSTANTS                                                                                     //
   ///////////////////////////////////////////////////////////////////////////////////////////////////

   public static final RegionSerializer serializer = new RegionSerializer();

   ///////////////////////////////////////////////////////////////////////////////////////////////////
   // CONSTRUCTORS                                                                                  //
   ///////////////////////////////////////////////////////////////////////////////////////////////////

   public Region(TimeUuid wrapper) {
      // The wrapped uuid is not checked for null.
      super(wrapper);
   }

   ///////////////////////////////////////////////////////////////////////////////////////////////////
   // PUBLIC METHODS                                                                                //
   ///////////////////////////////////////////////////////////////////////////////////////////////////

   /**
    * True when the checked region is null or this region's uuid is after it.
    */
   public final boolean covers(Region checkedValue) {
      boolean result = true;
      if (checkedValue != null) {
         // Delegates entirely to the wrapped uuids' isAfter.
         result = item.isAfter(checkedValue.item);
      }

      return result;
   }

   public final boolean isBeyond(Region checkedValue) {
      // A null checked region counts as covered, so isBeyond returns false for it. Otherwise it is
      // true only when this region's uuid is not after the checked one and the two regions are not
      // equal, so a region is never beyond itself.
      return !covers(checkedValue) && !equals(checkedValue);
   }

   ///////////////////////////////////////////////////////////////////////////////////////////////////
   // GETTERS and SETTERS                                                                           //
   ///////////////////////////////////////////////////////////////////////////////////////////////////

   public static final Region origin = new Region(TimeUuid.create(0L, 0, 0, TimeUuid.defaultNodeType, TimeUuid.defaultClockSeq));
}
