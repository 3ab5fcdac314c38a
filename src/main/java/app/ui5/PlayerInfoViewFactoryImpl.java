/*
 * Resolver bound to PlayerInfoComponent.TYPE; each resolution builds a new PlayerInfoView on the
 * supplied cache.
 */
package app.ui5;

import app.view2.Resolvers;

public final class PlayerInfoViewFactoryImpl extends PlayerInfoPresenter.PlayerInfoViewFactory
{
   @Override
   public final Resolvers.Lookup resolve2(Resolvers.Cache cache)
   {
      return new PlayerInfoPresenter.PlayerInfoView(cache);
   }
}
