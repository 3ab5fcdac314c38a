/*
 * Resolver for AdminBase.factory that creates a new AdminPlugin.AdminWindow bound to the given
 * cache.
 */
package app.admin;

import app.admin.AdminPlugin.AdminProviderBase;
import app.view2.Resolvers;
import app.view2.Resolvers.Lookup;

public final class AdminProviderImpl extends AdminProviderBase {
   @Override
   public final Lookup resolve2(Resolvers.Cache cache) {
      return new AdminPlugin.AdminWindow(cache);
   }
}
