/*
 * Presents the avatar slot: a dropdown whose label is styled from layered panel groups, with the
 * avatar image in a content wrapper. The backdrop and frame wrappers switch among the panels of a
 * PanelSet according to the enabled and selected flags. The root's right padding moves to -7 when
 * enabled and back to 0 when not. The presenter installs a PanelBinding as listener, so
 * SelectionAction can trace a dropdown deactivation back to the list row that owns the slot.
 */
package app.ui5;

import app.advice.LabelWidget;
import app.avatar.PanelSet;
import app.channel2.ChannelSpec;
import app.decor.AlignedWrapper;
import app.decor.ChildGroup;
import app.decor.PaddingWrapper;
import app.font.StyleParser;
import app.font2.FontFactory;
import app.layout2.PaddedBox;
import app.layout3.UiProvider;
import app.menu3.Dropdown;
import app.movie.PictImage;
import app.geometry.Alignment;
import app.geometry.Bounds2;
import app.geometry.Gap;
import app.geometry.Insets;
import app.geometry.Offset;
import app.ui9.EnabledState;
import app.view2.Resolvers;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;
import tween.Decor;

public final class PlayerSlotPresenter<A extends ChannelSpec> extends ViewDelegate
{
   /**
    * Set to a PlayerInfoListener by PlayerInfoView.setTarget; while null, SelectionAction stops at
    * the first step.
    */
   public PlayerSlotModel<A> model;

   public PlayerSlotPresenter(PlayerSlotComponent component)
   {
      // The slot starts disabled and hidden; owners such as PlayerInfoView switch it on
      // afterwards.
      super(component);
      component.setListener(new PanelBinding(this));
      component.setEnabled(false);
      component.setVisible(false);
   }

   public static final class PlayerSlotView extends PlayerSlotComponent
   {
      /**
       * Supplies panel1 to panel4 for the backdrop and frame, and panel5, which is centered inside
       * both layered groups.
       */
      public final PanelSet panels;
      public final AlignedWrapper backdrop;
      public final AlignedWrapper frame;
      public final AlignedWrapper content;
      public final Dropdown dropdown;
      public final PaddedBox root;

      public PlayerSlotView(Resolvers.Cache cache, PanelSet panelSet)
      {
         super(cache);
         panels = panelSet;
         backdrop = new AlignedWrapper();
         frame = new AlignedWrapper();
         content = new AlignedWrapper();
         // The normal group chains backdrop, content and centered panel5; selectedBase below uses
         // the frame in place of the backdrop.
         final ChildGroup base = FontFactory.chain(backdrop,
               content, FontFactory.createCentered(panelSet.panel5));
         final ChildGroup tint = FontFactory.createAddColorFilter(base);
         final PaddingWrapper overlay = FontFactory.createPadded(tint, 0, 0, 1, -1);
         final ChildGroup selectedBase = FontFactory.chain(frame,
               content, FontFactory.createCentered(panelSet.panel5));
         final Decor transition = StyleParser.DEFAULT_TRANSITION;
         // The layered groups appear in the order base, base, tint, tint, overlay, overlay,
         // selectedBase, interleaved with colours and offsets.
         final LabelWidget.Style style = new LabelWidget.Style(
               Insets.of(0, 0, 0, 0), Bounds2.of(0, 0), Gap.of(0),
               ((StyleParser) UiProvider.Holder.instance).getExitAnimation(),
               ((StyleParser) UiProvider.Holder.instance).getDefaultCapSize(),
               ((StyleParser) UiProvider.Holder.instance).getDefaultCapSize(),
               Alignment.TEXT_C_VIEW_L, -3092272, Offset.of(0, 0),
               base, -3092272, Offset.of(0, 0),
               base, -3092272, Offset.of(0, 0),
               tint, -3092272, Offset.of(0, 0),
               tint, -3092272, Offset.of(0, 1),
               overlay, -3092272, Offset.of(0, 1),
               overlay, -11513776, Offset.of(0, 0),
               selectedBase);
         final LabelWidget label = new LabelWidget<>(style);
         dropdown = new Dropdown(label, null, null);
         // Forwards enabled state to the dropdown so the padded root and its control stay in step.
         root = new PaddedBox(dropdown)
         {
            @Override
            public final void setEnabledState(EnabledState state)
            {
               this.enabledState = state;
               PlayerSlotView.this.dropdown.setEnabledState(state);
            }
         };
      }

      @Override
      public final void setListener(PanelBinding binding)
      {
         // The action keeps the binding so that a deactivation can find the slot presenter.
         dropdown.listener = new SelectionAction(binding);
      }

      @Override
      public final void setVisible(boolean visible)
      {
         // Reads the current enabled flag back from the root's right padding, where nonzero means
         // enabled, and passes visible as the selected flag.
         updateState(root.right != 0, visible);
      }

      @Override
      public final void setEnabled(boolean enabled)
      {
         // Recovers the selected flag from the panel the backdrop shows, where panel2 or panel4
         // means selected, so changing enabled keeps the selection look.
         boolean selected = backdrop.child == panels.panel2 || backdrop.child == panels.panel4;
         updateState(enabled, selected);
      }

      /**
       * Enabled uses panels 3 and 4 with right -7, and disabled uses panels 1 and 2 with right 0.
       * For example, enabled and selected gives backdrop panel4 and frame panel4, while disabled
       * and not selected gives backdrop panel1 and frame panel2. setVisible reads the right value
       * back as the enabled flag.
       */
      public final void updateState(boolean enabled, boolean selected)
      {
         final AlignedWrapper frameWrapper = frame;
         final AlignedWrapper backdropWrapper = backdrop;
         final PaddedBox box = root;
         final PanelSet panelSet = panels;
         if (enabled)
         {
            backdropWrapper.setChild(selected ? panelSet.panel4 : panelSet.panel3);
            frameWrapper.setChild(panelSet.panel4);
            box.setRight(-7);
         }
         else
         {
            backdropWrapper.setChild(selected ? panelSet.panel2 : panelSet.panel1);
            frameWrapper.setChild(panelSet.panel2);
            box.setRight(0);
         }
      }

      @Override
      public final ContainerWidget getTarget()
      {
         return root;
      }

      /**
       * The image goes into the content wrapper chained into both base and selectedBase, so it
       * shows in either look.
       */
      @Override
      public final void setStyle(PictImage image)
      {
         content.setChild(image);
      }
   }

   /**
    * Any resolver extending this base registers under PlayerSlotComponent.TYPE.
    */
   public abstract static class PlayerSlotViewFactory implements Resolvers.Resolver
   {
      @Override
      public final Resolvers.Lookup.TypeKey getType()
      {
         return PlayerSlotComponent.TYPE;
      }
   }

   public abstract static class PlayerSlotComponent extends ChildLookup
   {
      /**
       * Key whose resolver is a new PlayerSlotPanelFactory, so resolving it yields a
       * PlayerSlotView.
       */
      public static final Resolvers.Lookup.TypeKey TYPE = new Resolvers.Lookup.TypeKey()
      {
         @Override
         public final Resolvers.Resolver createResolver()
         {
            return new PlayerSlotPanelFactory();
         }
      };

      public PlayerSlotComponent(Resolvers.Cache cache)
      {
         super(cache);
      }

      public abstract void setListener(PanelBinding binding);

      public abstract void setStyle(PictImage image);

      public abstract void setVisible(boolean visible);

      public abstract void setEnabled(boolean enabled);

      /**
       * Marker type; SelectionAction casts its instances to PanelBinding.
       */
      public interface Listener
      {
      }
   }

   /**
    * Marker type; SelectionAction casts its instances to PlayerInfoListener.
    */
   public interface PlayerSlotModel<A extends ChannelSpec>
   {
   }
}
