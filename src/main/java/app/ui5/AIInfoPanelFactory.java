/*
 * Resolver that builds a new AIInfoView on the given cache each time the AIInfoComponent type key
 * is resolved.
 */
package app.ui5;

import app.view2.Resolvers;

public final class AIInfoPanelFactory extends AIInfoPresenter.AIInfoViewFactory
{
   @Override
   public final Resolvers.Lookup resolve2(Resolvers.Cache cache)
   {
      return new AIInfoPresenter.AIInfoView(cache);
   }
}
