/*
 * Each resolve2 call creates a fresh WallPresenter.WallView bound to the supplied cache, and the
 * factory keeps no other state.
 */
package app.factory;

import app.view2.Resolvers;
import app.wall.WallPresenter;

public final class ComponentFactoryQ3 extends WallPresenter.WallViewType {
   @Override
   public Resolvers.Lookup resolve2(Resolvers.Cache cache) {
      return new WallPresenter.WallView(cache);
   }
}
