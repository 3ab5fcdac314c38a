/*
 * Resolves a lookup into a new CreateClanScreen.CreateClanTask bound to the given cache.
 */
package app.account3;

import app.view2.Resolvers;

public final class ClanViewFactory extends CreateClanScreen.CreateClanTypeProvider {
   @Override
   public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
      return new CreateClanScreen.CreateClanTask(cache);
   }
}
