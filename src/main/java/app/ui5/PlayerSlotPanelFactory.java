/*
 * Resolver for PlayerSlotComponent.TYPE; it builds a PlayerSlotView on the cache with a null panel
 * set.
 */
package app.ui5;

import app.view2.Resolvers;

public final class PlayerSlotPanelFactory extends PlayerSlotPresenter.PlayerSlotViewFactory
{
   @Override
   public final Resolvers.Lookup resolve2(Resolvers.Cache cache)
   {
      return new PlayerSlotPresenter.PlayerSlotView(cache, null);
   }
}
