/*
 * resolve2 returns a new UpcomingPage.UpcomingPresenter over the given cache on each call, with no
 * state.
 */
package app.factory;

import app.ui.UpcomingPage;
import app.view2.Resolvers;

public final class ComponentFactoryY extends UpcomingPage.UpcomingPageProvider {
   @Override
   public Resolvers.Lookup resolve2(Resolvers.Cache cache) {
      return new UpcomingPage.UpcomingPresenter(cache);
   }
}
