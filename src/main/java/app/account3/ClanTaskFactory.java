/*
 * Resolver factory that returns a new UserListPanel over the given cache on each resolve2 call.
 */
package app.account3;

import app.view2.Resolvers;

public final class ClanTaskFactory extends UserListView.UserListPanelType {

   public ClanTaskFactory() {
      super();
   }

   @Override
   public Resolvers.Lookup resolve2(Resolvers.Cache cache) {
      return new UserListView.UserListPanel(cache);
   }
}
