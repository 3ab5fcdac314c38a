/*
 * Resolver for the profile type that builds a new ProfileEditor bound to the given cache on every
 * call.
 */
package app.account3;

import app.view2.Resolvers;

public final class ProfilePageFactory extends ProfileScreen2.ProfileType {
  @Override
  public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
    return new ProfileScreen2.ProfileEditor(cache);
  }

}
