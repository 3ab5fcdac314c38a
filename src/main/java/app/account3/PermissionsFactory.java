/*
 * Resolves a lookup into a new PermissionsScreen.PermissionsPage, which builds on the shared
 * cache.
 */
package app.account3;

import app.view2.Resolvers;

public final class PermissionsFactory extends PermissionsScreen.PermissionsPageContract {
   @Override
   public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
      return new PermissionsScreen.PermissionsPage();
   }
}
