/*
 * Resolver bound to PlayerListComponent.TYPE; it builds a PlayerListView on the cache with a null
 * parts holder.
 */
package app.ui5;

import app.view2.Resolvers;

public final class PlayerListViewFactoryImpl extends PlayerListPresenter.PlayerListViewFactory
{
   @Override
   public final Resolvers.Lookup resolve2(Resolvers.Cache cache)
   {
      return new PlayerListPresenter.PlayerListView(cache, null);
   }
}
