/*
 * Resolves a lookup into a new SearchScreen.SearchPanel without passing the cache on.
 */
package app.account3;

import app.view2.Resolvers;

public final class PermissionsScreenFactory extends SearchScreen.SearchTypeProvider {
   @Override
   public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
      return new SearchScreen.SearchPanel();
   }
}
