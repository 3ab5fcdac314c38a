/*
 * Creates achievement screen bodies. Each resolve2 call pairs the supplied cache with the
 * ContextHolder stored at construction in a new AchievementScreen.AchievementBody, so all bodies
 * receive the same holder.
 */
package app.factory;

import app.account.AchievementScreen;
import layout.ContextHolder;
import app.view2.Resolvers;

public final class ComponentFactoryX1 extends AchievementScreen.AchievementProviderBase {
   public final ContextHolder contextHolder;

   public ComponentFactoryX1(ContextHolder contextHolder) {
      this.contextHolder = contextHolder;
   }

   @Override
   public Resolvers.Lookup resolve2(Resolvers.Cache cache) {
      return new AchievementScreen.AchievementBody(cache, this.contextHolder);
   }
}
