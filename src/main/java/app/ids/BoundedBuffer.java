/*
 * Builds a CountingCache from a caller's requested size, limiting that size to MAX_SIZE, and
 * exposes the cache directly through the final buffer field.
 */
package app.ids;

import app.store2.CountingCache;

/**
 * Holds a {@link CountingCache} whose requested size is capped at 1024.
 *
 * @see CountingCache
 */
public final class BoundedBuffer<E> {
   ///////////////////////////////////////////////////////////////////////////////////////////////////
   // CONSTANTS                                                                                     //
   ///////////////////////////////////////////////////////////////////////////////////////////////////

   private static final int MAX_SIZE = 1024;

   ///////////////////////////////////////////////////////////////////////////////////////////////////
   // VARIABLES                                                                                     //
   ///////////////////////////////////////////////////////////////////////////////////////////////////

   public final CountingCache<E> buffer;

   ///////////////////////////////////////////////////////////////////////////////////////////////////
   // CONSTRUCTORS                                                                                  //
   ///////////////////////////////////////////////////////////////////////////////////////////////////

   public BoundedBuffer(long requestedSize) {
      super();
      // A request of 5000 becomes 1024, while a request of 300 stays 300. The clamp is applied to
      // the long before narrowing, so large long requests are reduced before they reach the int
      // cast.
      long cacheSize = requestedSize > MAX_SIZE ? MAX_SIZE : requestedSize;
      // cacheSize is at most 1024 here, so the cast to int never shrinks a clamped value.
      buffer = new CountingCache<E>((int) cacheSize);
   }
}
