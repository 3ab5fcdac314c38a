package app.account3;

import app.view2.Resolvers;

/**
 * Creates Layer content bound to the given cache.
 */
public final class MatchPageFactory extends Layer.Provider {
  @Override
  public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
    return new Layer.Content(cache);
  }

}
