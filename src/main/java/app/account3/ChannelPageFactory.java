package app.account3;

import app.view2.Resolvers;

/**
 * Creates ChannelPage content bound to the given cache.
 */
public final class ChannelPageFactory extends ChannelPage.Provider {
  @Override
  public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
    return new ChannelPage.Content(cache);
  }

}
