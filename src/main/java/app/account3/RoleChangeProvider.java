/*
 * Resolver for ProfileItem that returns a new Content each call and does not use the cache
 * argument.
 */
package app.account3;

import app.view2.Resolvers;

public final class RoleChangeProvider extends ProfileItem.Provider {
  @Override
  public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
    return new ProfileItem.Content();
  }

}
