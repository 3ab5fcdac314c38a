/*
 * Wraps a given padded panel in an inset layout that is resolved through the shared cache. The
 * constructor looks up the AIInfoComponent registered for TYPE in Resolvers.sharedCache. TYPE's
 * resolver is an AIInfoPanelFactory, which creates an AIInfoView. The constructor then passes the
 * panel to setPanel, which makes it the layout's child. The layout is what getTarget exposes to
 * parents.
 */
package app.ui5;

import app.font.StyleParser;
import app.layout2.PaddedBox;
import app.scroll.PlainInsetLayout;
import app.util.CommonUtils;
import app.view2.Resolvers;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;

public final class AIInfoPresenter extends ViewDelegate
{
   public AIInfoPresenter(PaddedBox panel)
   {
      // The cast assumes the shared cache returns an AIInfoComponent for this key; any other kind
      // of entry would throw ClassCastException here.
      super((AIInfoComponent) Resolvers.sharedCache.get(AIInfoComponent.TYPE));
      ((AIInfoComponent) delegate).setPanel(panel);
   }

   public static final class AIInfoView extends AIInfoComponent
   {
      public final PlainInsetLayout layout;

      public AIInfoView(Resolvers.Cache cache)
      {
         super(cache);
         final StyleParser style = resolveType();
         // The one parsed style fills both arguments when the inner element of the inset layout is
         // built.
         layout = new PlainInsetLayout(CommonUtils.createFirst(style, style));
      }

      @Override
      public final ContainerWidget getTarget()
      {
         return layout;
      }

      @Override
      public final void setPanel(ContainerWidget panel)
      {
         // Replaces the layout's child, so each call swaps the panel shown inside the widget that
         // getTarget returns.
         layout.setChild(panel);
      }
   }

   /**
    * Any resolver extending this base registers under AIInfoComponent.TYPE.
    */
   public abstract static class AIInfoViewFactory implements Resolvers.Resolver
   {
      @Override
      public final Resolvers.Lookup.TypeKey getType()
      {
         return AIInfoComponent.TYPE;
      }
   }

   public abstract static class AIInfoComponent extends ChildLookup
   {
      /**
       * Key whose resolver is a new AIInfoPanelFactory, so resolving it yields an AIInfoView.
       */
      public static final Resolvers.Lookup.TypeKey TYPE = new Resolvers.Lookup.TypeKey()
      {
         @Override
         public final Resolvers.Resolver createResolver()
         {
            return new AIInfoPanelFactory();
         }
      };

      public AIInfoComponent(Resolvers.Cache cache)
      {
         super(cache);
      }

      public abstract void setPanel(ContainerWidget panel);
   }
}
