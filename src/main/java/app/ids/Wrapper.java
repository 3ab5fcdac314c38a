/*
 * Declares a getter for a wrapped value and Holder, a mutable box around one Comparable item that
 * takes its order, equality, hash and text from that item. Equality accepts any Holder subtype, so
 * two different Holder subclasses wrapping equal items are equal. A null item is allowed
 * throughout: it equals another null item, hashes to 0, prints as "<null>" and sorts after
 * non-null items.
 */
package app.ids;

/**
 * Any wrapper object around an object.
 *
 * @param <E> Type of object being wrapped
 */
public interface Wrapper<E> {
   /**
    * Returns the wrapped object.
    */
   E getValue();

   /**
    * Implements raw Wrapper, so getValue here is typed Object rather than E; getItem returns the
    * typed item.
    */
   public static class Holder<E extends Comparable> implements Wrapper, Comparable {
      ///////////////////////////////////////////////////////////////////////////////////////////////////
      // VARIABLES                                                                                     //
      ///////////////////////////////////////////////////////////////////////////////////////////////////

      public E item;

      ///////////////////////////////////////////////////////////////////////////////////////////////////
      // CONSTRUCTORS                                                                                  //
      ///////////////////////////////////////////////////////////////////////////////////////////////////

      public Holder(E item) {
         super();
         // item is public and not final, so reassigning it changes the hash and ordering of a
         // Holder already stored in a hashed or sorted collection.
         this.item = item;
      }

      ///////////////////////////////////////////////////////////////////////////////////////////////////
      // INTERFACE Comparable                                                                          //
      ///////////////////////////////////////////////////////////////////////////////////////////////////

      @SuppressWarnings({"unchecked"})
      public final int compareTo(Object obj) {
         // Null and non-Holder arguments return -1.
         if (obj == null)
            return -1;

         if (! (obj instanceof Wrapper.Holder))
            return -1;

         Wrapper.Holder thatId = (Wrapper.Holder) obj;
         // A null item sorts after any non-null item and ties with another null item. Otherwise
         // the item's own compareTo decides, receiving the other Holder's item without a type
         // check.
         if (item == null)
            return thatId.item == null ? 0 : 1;
         else if (thatId.item == null)
            return -1;
         else
            return item.compareTo(thatId.item);
      }

      ///////////////////////////////////////////////////////////////////////////////////////////////////
      // METHODS Inherited From Class Object                                                           //
      ///////////////////////////////////////////////////////////////////////////////////////////////////

      /**
       * {@inheritDoc}
       */
      @Override
      public final boolean equals(Object obj) {
         // Only the items are compared, never the Holder classes.
         if (obj instanceof Wrapper.Holder) {
            Wrapper.Holder thatId = (Wrapper.Holder) obj;
            if (item == null) {
               if (thatId.item == null)
                  return true;

               return false;
            }
            else
               return item.equals(thatId.item);
         }
         else
            return false;
      }

      /**
       * {@inheritDoc}
       */
      @Override
      public final int hashCode() {
         // Matches equals: equal items give equal hashes, and a null item gives 0.
         return item == null ? 0 : item.hashCode();
      }

      /**
       * {@inheritDoc}
       */
      @Override
      public final String toString() {
         // Shows "<null>" for a missing item instead of throwing.
         return item == null ? "<null>" : item.toString();
      }

      ///////////////////////////////////////////////////////////////////////////////////////////////////
      // GETTERS and SETTERS                                                                           //
      ///////////////////////////////////////////////////////////////////////////////////////////////////

      public final E getItem() {
         return item;
      }

      /**
       * {@inheritDoc}
       */
      @Override
      public final Object getValue() {
         return item;
      }
   }
}
