/*
 * resolve2 returns a new NotificationsPanel.NotificationsPanelImpl made with no arguments, so the
 * supplied cache is not passed on.
 */
package app.factory;

import app.account.NotificationsPanel;
import app.view2.Resolvers;

public final class ComponentFactoryY2 extends NotificationsPanel.NotificationsType {
   @Override
   public Resolvers.Lookup resolve2(Resolvers.Cache cache) {
      return new NotificationsPanel.NotificationsPanelImpl();
   }
}
