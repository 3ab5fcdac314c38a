/*
 * resolve2 builds a new ContentEditor.ContentPane on each call from the cache and two dependencies
 * fixed at construction.
 */
package app.factory;

import app.editor2.ContentEditor;
import layout.ThreePartLayout;
import layout.ViewFactory;
import app.view2.Resolvers;

public final class ComponentFactoryV0 extends ContentEditor.ContentPaneType {
   public final ThreePartLayout threePartLayout;
   public final ViewFactory viewFactory;

   /**
    * The view factory is taken first, unlike the field declaration order, and resolve2 forwards
    * the two in that same constructor order.
    */
   public ComponentFactoryV0(ViewFactory viewFactory, ThreePartLayout threePartLayout) {
      this.viewFactory = viewFactory;
      this.threePartLayout = threePartLayout;
   }

   @Override
   public Resolvers.Lookup resolve2(Resolvers.Cache cache) {
      return new ContentEditor.ContentPane(cache, this.viewFactory, this.threePartLayout);
   }
}
