package app.factory;

import app.ui3.NotificationList;
import app.view2.Resolvers;

/**
 * Supplies NotificationList content that is built from the cache alone.
 */
public final class ComponentFactoryX2 extends NotificationList.NotificationTypeProvider {
   @Override
   public Resolvers.Lookup resolve2(Resolvers.Cache cache) {
      // A new content object is made on every call.
      return new NotificationList.NotificationListContent(cache);
   }
}
