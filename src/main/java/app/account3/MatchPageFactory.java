package app.account3;

import app.view2.Resolvers;

/**
 * Creates WatchModePage content bound to the given cache.
 */
public final class MatchPageFactory extends WatchModePage.WatchModeProvider {
  @Override
  public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
    return new WatchModePage.WatchModeContent(cache);
  }

}
