/*
 * Pairs a single dispose method with RecyclePool, which holds one static ObjectList shared by
 * every user of the interface.
 */
package app.factory;

import app.store2.ObjectList;

public interface Recyclable {
   void dispose();

   public static final class RecyclePool {
      public static final ObjectList<Recyclable> pool = new ObjectList<>(8, 0);
   }
}
