/*
 * Resolves a lookup into a new ClanRolePage on the given cache, with no relay attached.
 */
package app.account3;

import app.view2.Resolvers;

public final class ClanRoleFactory extends ClanRoleBaseFactory {
   @Override
   public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
      return new ClanRolePage(cache, (ClanRoleRelay)null);
   }
}
