/*
 * resolve2 returns a fresh DownloadInfoPopup.DownloadInfoPage built on the supplied cache every
 * time, with no stored state.
 */
package app.factory;

import app.bundle.DownloadInfoPopup;
import app.view2.Resolvers;

public final class ComponentFactoryW3 extends DownloadInfoPopup.DownloadInfoFactoryBase {
   @Override
   public Resolvers.Lookup resolve2(Resolvers.Cache cache) {
      return new DownloadInfoPopup.DownloadInfoPage(cache);
   }
}
