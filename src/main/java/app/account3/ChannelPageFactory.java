package app.account3;

import app.view2.Resolvers;

/**
 * Creates StreamingPage content bound to the given cache.
 */
public final class ChannelPageFactory extends StreamingPage.StreamingPageProvider {
  @Override
  public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
    return new StreamingPage.StreamingPageContent(cache);
  }

}
