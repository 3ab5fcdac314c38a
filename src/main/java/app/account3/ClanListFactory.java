/*
 * Resolver factory that returns a new ChatListPresenter on each resolve2 call and does not use the
 * cache argument.
 */
package app.account3;

import app.view2.Resolvers;

public final class ClanListFactory extends ChatListScreen.ChatListFactoryBase {

   public ClanListFactory() {
      super();
   }

   @Override
   public Resolvers.Lookup resolve2(Resolvers.Cache cache) {
      return new ChatListScreen.ChatListPresenter();
   }
}
