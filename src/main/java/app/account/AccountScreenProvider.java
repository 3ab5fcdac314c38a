/*
 * Resolver that builds a new NotificationsPanelImpl for each resolve2 call.
 */
package app.account;

import app.view2.Resolvers;

public final class AccountScreenProvider extends NotificationsPanel.NotificationsType {
   @Override
   public Resolvers.Lookup resolve2(Resolvers.Cache cache) {
      return new NotificationsPanel.NotificationsPanelImpl();
   }
}
