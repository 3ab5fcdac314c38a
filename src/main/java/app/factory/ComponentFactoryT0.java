/*
 * resolve2 builds a new ContentEditorPanel.ContentEditorImpl on each call from the cache plus two
 * dependencies fixed at construction.
 */
package app.factory;

import app.bravevel.ContentEditorPanel;
import layout.ViewFactory;
import app.view2.Resolvers;
import com.android.billingclient.api.StoreCatalog;

public final class ComponentFactoryT0 extends ContentEditorPanel.ContentEditorType {
   public final StoreCatalog relation;
   public final ViewFactory viewFactory;

   /**
    * The arguments come view factory first, unlike the field declaration order, and that is the
    * same order resolve2 passes them on.
    */
   public ComponentFactoryT0(ViewFactory viewFactory, StoreCatalog relation) {
      this.viewFactory = viewFactory;
      this.relation = relation;
   }

   @Override
   public Resolvers.Lookup resolve2(Resolvers.Cache cache) {
      return new ContentEditorPanel.ContentEditorImpl(cache, this.viewFactory, this.relation);
   }
}
