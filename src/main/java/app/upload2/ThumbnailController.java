/*
 * Builds a 46-by-46 slot that holds one Film chosen from a file. ThumbnailController wraps a panel
 * looked up through ThumbnailPanelBase.TYPE; its constructor empties the panel and installs a
 * listener that points back to the controller. When the dropdown fires onDeactivate, the handler
 * follows listener, controller and content to the ThumbnailScreen. It then opens the file selector
 * with an ImageValidationCallback. The Film sits inside the dropdown's first icon, and a Remove
 * Content item clears it.
 */
package app.upload2;

import app.advice.LabelWidget;
import app.decor.AlignedWrapper;
import app.decor.SizedWrapper;
import app.layout2.FixedSizeLayout;
import app.menu3.Dropdown;
import app.menu3.Dropdown.ToggleAdapter;
import app.movie.Film;
import app.store2.Supplier;
import app.ui4.FileSelector;
import app.ui4.ValueBoundTable;
import ui.menu.MenuItem;
import app.ui9.EnabledState;
import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup.TypeKey;
import app.view2.Resolvers.Resolver;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;
import app.geometry.Insets;
import layout.ViewFactory;
import markup.Translations;
import app.font2.FontFactory;

public final class ThumbnailController
  extends ViewDelegate
{
  /**
   * Set by ThumbnailScreen after construction; while it is null, the dropdown does nothing.
   */
  public ThumbnailOwner content;

  public ThumbnailController(ThumbnailPanelBase base)
  {
    super(base);
    // Starting empty keeps Remove Content disabled until a Film is set.
    base.setContent(null);
    // The dropdown handler reaches the controller's content through this listener.
    base.setListener(new ThumbnailListenerImpl(this));
  }

  /**
   * Resolver base tied to ThumbnailPanelBase.TYPE.
   */
  public static abstract class ThumbnailPanelType
    implements Resolver
  {
    @Override
    public final TypeKey getType()
    {
      return ThumbnailController.ThumbnailPanelBase.TYPE;
    }
  }

  public static abstract class ThumbnailPanelBase
    extends ViewDelegate.ChildLookup
  {
    /**
     * Key for the panel; its resolver is a ThumbnailPanelTypeImpl, which builds a ThumbnailPanel.
     */
    public static final TypeKey TYPE = 
      new TypeKey()
      {
        @Override
        public final Resolver createResolver() {
          return new ThumbnailPanelTypeImpl();
        }
      };


    public ThumbnailPanelBase(Cache cache) { super(cache); }

    public abstract void setListener(ThumbnailListenerImpl listener);

    /**
     * Passing null empties the slot.
     */
    public abstract void setContent(Film content);

    public interface ThumbnailListener
    {
    }
  }

  public static final class ThumbnailPanel
    extends ThumbnailController.ThumbnailPanelBase
  {
    public final Dropdown contentView;
    public final FixedSizeLayout wrapper;
    public ThumbnailController.ThumbnailPanelBase.ThumbnailListener listener;

    /**
     * Writes the Film through iconSet[0] → SizedWrapper → AlignedWrapper. The menu check and the
     * supplier read it from the same place, so the wrapper chain must not change.
     */
    @Override
    public final void setContent(Film content)
    {
      ((AlignedWrapper)((SizedWrapper)this.contentView.iconSet[0]).child).setChild(content);
    }

    public ThumbnailPanel(Cache cache, ViewFactory viewFactory)
    {
      super(cache);
      LabelWidget view = viewFactory.buildView(Insets.of(8, 9, 8, 11));

      // This 30-by-30 icon becomes iconSet[0], and its child must be the AlignedWrapper that
      // setContent casts to.
      SizedWrapper icon = new SizedWrapper(30, 30, FontFactory.createCentered(null));

      this.contentView = new Dropdown(view, null, icon);
      this.contentView.listener = 
        new ToggleAdapter()
        {
          @Override
          public final void onDeactivate()
          {
            // The cast holds because the controller constructor installs a ThumbnailListenerImpl.
            ThumbnailOwner owner = ((ThumbnailListenerImpl)ThumbnailController.ThumbnailPanel.this.listener).controller.content;
            if (owner != null)
            {
              // The cast expects the ThumbnailScreenOwner installed by ThumbnailScreen.
              ThumbnailScreenOwner screen = (ThumbnailScreenOwner)owner;
              ThumbnailListenerOwnerImpl contentOwner = 
                new ThumbnailListenerOwnerImpl(
                screen);

              // Starts the chooser at the screen's last location, which is null before the first
              // pick. The result comes back through ThumbnailListenerOwnerImpl.
              FileSelector.chooseAndLoad(new ImageValidationCallback(contentOwner), screen.outer.location, false);
            }
          }
        };

      // The single context-menu item, enabled only while a Film is present.
      MenuItem[] menuItems = 
        { 
        new MenuItem(
        null, 

        Translations.translate("RemoveContent[i18n]: Remove Content"))
        {
          @Override
          public final boolean isEnabled()
          {
            return (Film)((AlignedWrapper)((SizedWrapper)ThumbnailController.ThumbnailPanel.this.contentView.iconSet[0]).child).child != null;
          }
        } };

      // Removing calls setContent(null), which disables the item again.
      menuItems[0].bind(
        new MenuItem.ItemAction()
        {
          @Override
          public final void run() {
            ThumbnailController.ThumbnailPanel.this.setContent(null);
          }
        }, 
        null);

      // Gives the table the current Film as its bound value.
      Supplier selected = 
        new Supplier()
        {
          @Override
          public final Object get()
          {
            return (Film)((AlignedWrapper)((SizedWrapper)ThumbnailController.ThumbnailPanel.this.contentView.iconSet[0]).child).child;
          }
        };


      // A 46-by-46 box whose override also passes the enabled state down to the dropdown.
      this.wrapper = new FixedSizeLayout(
        46, 46, new ValueBoundTable(this.contentView, selected, menuItems))
      {
        @Override
        public final void setEnabledState(EnabledState state)
        {
          this.enabledState = state;

          ThumbnailController.ThumbnailPanel.this.contentView.setEnabledState(state);
        }
      };
    }

    @Override
    public final void setListener(ThumbnailListenerImpl thumbnailListenerImpl) {
      this.listener = thumbnailListenerImpl;
    }

    /**
     * The wrapper is the widget laid out for this panel.
     */
    @Override
    public final ContainerWidget getTarget() {
      return this.wrapper;
    }
  }

  /**
   * Marker for the controller's owner; the handler casts it to ThumbnailScreenOwner.
   */
  public interface ThumbnailOwner
  {
  }
}
