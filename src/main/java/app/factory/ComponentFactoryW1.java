/*
 * Creates download screen bodies. Each resolve2 call wraps the given cache and the ContextHolder
 * fixed at construction in a new DownloadScreen.DownloadBody, sharing that holder reference.
 */
package app.factory;

import app.account.DownloadScreen;
import layout.ContextHolder;
import app.view2.Resolvers;

public final class ComponentFactoryW1 extends DownloadScreen.DownloadProviderBase {
   public final ContextHolder contextHolder;

   public ComponentFactoryW1(ContextHolder contextHolder) {
      this.contextHolder = contextHolder;
   }

   @Override
   public Resolvers.Lookup resolve2(Resolvers.Cache cache) {
      return new DownloadScreen.DownloadBody(cache, this.contextHolder);
   }
}
