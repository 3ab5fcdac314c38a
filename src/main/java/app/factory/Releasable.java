/*
 * Pairs a dispose-only interface with ReleasePool's static shared list. release appends while
 * holding the ReleasePool class lock, so concurrent release calls do not interleave.
 */
package app.factory;

import app.store2.ObjectList;

public interface Releasable {
   void dispose();

   public static final class ReleasePool {
      public static final ObjectList<Releasable> pool = new ObjectList<>(8, 0);

      public static synchronized void release(Releasable releasable) {
         pool.add(releasable);
      }
   }
}
