/*
 * Each resolve2 call returns a new SessionEntry.Store over the supplied cache, and nothing is kept
 * between calls.
 */
package app.factory;

import app.view2.Resolvers;
import app.wall.SessionEntry;

public final class ComponentFactoryR3 extends SessionEntry.Provider {
   @Override
   public Resolvers.Lookup resolve2(Resolvers.Cache cache) {
      return new SessionEntry.Store(cache);
   }
}
