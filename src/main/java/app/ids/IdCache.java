/*
 * Keeps Identified objects in an ObjectList. get, remove and fillArray work by position, and
 * findById does a linear scan over each element's id(). New caches clamp the requested capacity to
 * MAX_SIZE, while a supplied list is used as given with no clamp. The nested ArrayStore applies
 * the same clamping to a list of Wrapper.Holder values and can be filled from varargs or from a
 * 100-slot window of an array.
 */
package app.ids;

import app.error.UncheckedException;

/**
 * List of {@link Identified} objects, looked up by position or by id.
 *
 * @param <T> Type of object stored.
 * @param <E> Type of the ids of the stored objects.
 */
public final class IdCache<T extends Identified, E extends Wrapper.Holder> {
   ///////////////////////////////////////////////////////////////////////////////////////////////////
   // CONSTANTS                                                                                     //
   ///////////////////////////////////////////////////////////////////////////////////////////////////

   /** Upper limit for a requested size. */
   private static final int MAX_SIZE = 1024;

   ///////////////////////////////////////////////////////////////////////////////////////////////////
   // INNER CLASSES                                                                                 //
   ///////////////////////////////////////////////////////////////////////////////////////////////////

   public static final class ArrayStore<E extends Wrapper.Holder> {
   ///////////////////////////////////////////////////////////////////////////////////////////////////
   // VARIABLES                                                                                     //
   ///////////////////////////////////////////////////////////////////////////////////////////////////

   public final app.store2.ObjectList<E> list;

   ///////////////////////////////////////////////////////////////////////////////////////////////////
   // CONSTRUCTORS                                                                                  //
   ///////////////////////////////////////////////////////////////////////////////////////////////////

   public ArrayStore(E... items) {
      // Capacity comes from items.length, clamped to 1024 by the size constructor, and then each
      // item is appended in order.
      this(items.length);
      for (int i = 0; i < items.length; i++) {
         add(items[i]);
      }
   }

      /**
       * Copies up to 100 items, starting at the given position of the array.
       */
      public ArrayStore(Wrapper.Holder[] items, long start) {
         // Capacity is fixed at 100. Each of the 100 offsets is added only while start + i falls
         // inside the array, so items.length 150 with start 120 adds positions 120 to 149 (30
         // items), and a start at or past the end adds nothing.
         this(100L);
         for (int i = 0; i < 100; i++) {
            if (i + start < items.length)
               add(items[(int) start + i]);
         }
      }

   public ArrayStore(long requestedSize) {
      super();
      // Same clamp as the outer cache: 5000 becomes 1024 and 300 stays 300.
      long cacheSize = requestedSize > MAX_SIZE ? MAX_SIZE : requestedSize;
      list = new app.store2.ObjectList<>((int) cacheSize, 0);
   }

   /**
    * Wraps the caller's list itself rather than a copy, so changes made through either reference
    * show in both, and no size limit is applied.
    */
   public ArrayStore(app.store2.ObjectList<E> list) {
      this.list = list;
   }

   ///////////////////////////////////////////////////////////////////////////////////////////////////
   // PUBLIC METHODS                                                                                //
   ///////////////////////////////////////////////////////////////////////////////////////////////////

   public final boolean contains(E object) {
      return list.contains(object);
   }

   /**
    * The parameter is a position in the list, not an id; it is cast to int.
    */
   public final E get(long id) {
      return list.get((int) id);
   }

   /**
    * The raw cast lets any Wrapper.Holder be appended regardless of E.
    */
   public final void add(Wrapper.Holder obj) {
      ((app.store2.ObjectList) list).add(obj);
   }
   }

   ///////////////////////////////////////////////////////////////////////////////////////////////////
   // VARIABLES                                                                                     //
   ///////////////////////////////////////////////////////////////////////////////////////////////////

   public final app.store2.ObjectList<T> list;

   ///////////////////////////////////////////////////////////////////////////////////////////////////
   // CONSTRUCTORS                                                                                  //
   ///////////////////////////////////////////////////////////////////////////////////////////////////

   public IdCache(long requestedSize) {
      super();
      long cacheSize = requestedSize > MAX_SIZE ? MAX_SIZE : requestedSize;
      list = new app.store2.ObjectList<>((int) cacheSize, 0);
   }

   public IdCache(app.store2.ObjectList<T> list) {
      this.list = list;
   }

   ///////////////////////////////////////////////////////////////////////////////////////////////////
   // PUBLIC METHODS                                                                                //
   ///////////////////////////////////////////////////////////////////////////////////////////////////

   public final void add(Identified obj) {
      ((app.store2.ObjectList) list).add(obj);
   }

   /**
    * The array length must equal the current element count, or an UncheckedException is thrown
    * before anything is written. On a match, positions 0 to size - 1 are copied into the same
    * array slots.
    */
   public final void fillArray(Identified[] array) {
      if (array.length != list.size)
         throw new UncheckedException("Array sizes don't match.");

      for (int i = 0; i < list.size; i++) {
         array[i] = get(i);
      }
   }

   /**
    * Returns the first element, in list order, whose id() equals the given id, skipping null
    * slots; a null id or no match yields null. Matching calls id.equals, so with a Wrapper.Holder
    * id, two ids match when their wrapped items are equal.
    */
   public final T findById(E id) {
      T elem = null;
      if (id != null) {
         for (int i = 0; i < list.size; i++) {
            // The null check comes first so that id() is never called on an empty slot.
            if (list.get(i) != null && id.equals(list.get(i).id())) {
               elem = list.get(i);
               break;
            }
         }
      }

      return elem;
   }

   /**
    * Looks up by position, like ArrayStore.get, not by id; findById is the search by id.
    */
   public final T get(long id) {
      return list.get((int) id);
   }

   /**
    * Removes by position, not by id.
    */
   public final void remove(long id) {
      list.remove((int) id);
   }
}
