package app.account3;

import app.view2.Resolvers;

/**
 * Creates ClanPage content bound to the given cache.
 */
public final class ClanPageFactory extends ClanPage.Provider {
  @Override
  public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
    return new ClanPage.Content(cache);
  }

}
