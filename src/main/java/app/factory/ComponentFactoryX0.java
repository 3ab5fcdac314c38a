/*
 * Builds palette views. Each resolve2 call passes the given cache and the ViewSource held since
 * construction into a new PaletteWidget.PaletteView.
 */
package app.factory;

import layout.ViewSource;
import app.ui4.PaletteWidget;
import app.view2.Resolvers;

public final class ComponentFactoryX0 extends PaletteWidget.PaletteViewFactory {
   public final ViewSource viewSource;

   public ComponentFactoryX0(ViewSource viewSource) {
      this.viewSource = viewSource;
   }

   @Override
   public Resolvers.Lookup resolve2(Resolvers.Cache cache) {
      return new PaletteWidget.PaletteView(cache, this.viewSource);
   }
}
