package app.account3;

import app.view2.Resolvers;

/**
 * Profile type whose lookups are ProfileEditor instances.
 */
public final class ProfilePageFactory extends ProfileType {
  @Override
  public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
    return new ProfileEditor(cache);
  }

}
