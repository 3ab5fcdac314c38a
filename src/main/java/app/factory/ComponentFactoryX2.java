/*
 * resolve2 returns a new NotificationsPanel2.NotificationsPresenter built on the given cache for
 * every call, and the factory keeps no state.
 */
package app.factory;

import app.account.NotificationsPanel2;
import app.view2.Resolvers;

public final class ComponentFactoryX2 extends NotificationsPanel2.NotificationsTypeProvider {
   @Override
   public Resolvers.Lookup resolve2(Resolvers.Cache cache) {
      return new NotificationsPanel2.NotificationsPresenter(cache);
   }
}
