/*
 * Builds file browser presenters. Each resolve2 call passes the given cache and the
 * ElevenCellLayout stored at construction into a new FileBrowser.BrowserPresenter, sharing that
 * layout reference.
 */
package app.factory;

import layout.ElevenCellLayout;
import app.ui4.FileBrowser;
import app.view2.Resolvers;

public final class ComponentFactoryU1 extends FileBrowser.BrowserFactoryBase {
   public final ElevenCellLayout elevenCellLayout;

   public ComponentFactoryU1(ElevenCellLayout elevenCellLayout) {
      this.elevenCellLayout = elevenCellLayout;
   }

   @Override
   public Resolvers.Lookup resolve2(Resolvers.Cache cache) {
      return new FileBrowser.BrowserPresenter(cache, this.elevenCellLayout);
   }
}
