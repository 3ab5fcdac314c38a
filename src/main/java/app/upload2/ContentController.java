/*
 * Builds a 46-by-46 slot that shows one content image chosen from a file. ContentController wraps
 * a panel looked up through ContentPanelBase.TYPE. Its constructor empties the panel and gives it
 * a listener that points back to the controller. When the dropdown fires onDeactivate, the handler
 * goes from the listener to the controller's content and then to the owning screen. It opens the
 * file selector there with a PhotoValidationCallback, and a context menu item clears the slot. The
 * image is kept as the child of an AlignedWrapper inside the dropdown's first icon, and every
 * reader fetches it from there.
 */
package app.upload2;

import app.advice.LabelWidget;
import app.decor.AlignedWrapper;
import app.decor.SizedWrapper;
import app.layout2.FixedSizeLayout;
import app.menu3.Dropdown;
import app.menu3.Dropdown.ToggleAdapter;
import app.movie.Toon;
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

public final class ContentController
  extends ViewDelegate
{
  /**
   * Set by the owning screen after construction; while it is null, the dropdown handler does
   * nothing.
   */
  public ContentOwner content;

  public ContentController(ContentPanelBase base)
  {
    super(base);
    // Starting empty leaves Remove Content disabled until an image is set, because isEnabled tests
    // for a non-null child.
    base.setContent(null);
    // This listener is the panel's only path back to the controller, and the dropdown handler
    // needs it to reach content.
    base.setListener(new ContentListenerImpl(this));
  }

  /**
   * Resolver base tied to ContentPanelBase.TYPE; subclasses only supply resolve2.
   */
  public static abstract class ContentPanelType
    implements Resolver
  {
    @Override
    public final TypeKey getType()
    {
      return ContentController.ContentPanelBase.TYPE;
    }
  }

  public static abstract class ContentPanelBase
    extends ViewDelegate.ChildLookup
  {
    /**
     * Key used to look up the panel; its resolver is a ContentPanelTypeImpl, which creates a
     * ContentPanel.
     */
    public static final TypeKey TYPE = 
      new TypeKey()
      {
        @Override
        public final Resolver createResolver() {
          return new ContentPanelTypeImpl();
        }
      };


    public ContentPanelBase(Cache cache) { super(cache); }

    public abstract void setListener(ContentListenerImpl listener);

    /**
     * Passing null empties the slot.
     */
    public abstract void setContent(Toon content);

    public interface ContentListener
    {
    }
  }

  public static final class ContentPanel
    extends ContentController.ContentPanelBase
  {
    public final Dropdown contentView;
    public final FixedSizeLayout wrapper;
    public ContentController.ContentPanelBase.ContentListener listener;

    /**
     * Stores the image two levels down, in iconSet[0] → SizedWrapper → AlignedWrapper. The menu
     * check and the table supplier read it from the same place, so the wrapper chain must keep
     * this shape.
     */
    @Override
    public final void setContent(Toon content)
    {
      ((AlignedWrapper)((SizedWrapper)this.contentView.iconSet[0]).child).setChild(content);
    }

    public ContentPanel(Cache cache, ViewFactory viewFactory)
    {
      super(cache);
      LabelWidget view = viewFactory.buildView(Insets.of(8, 9, 8, 11));

      // A 30-by-30 icon that becomes iconSet[0]; its child must be the AlignedWrapper that
      // setContent casts to.
      SizedWrapper icon = new SizedWrapper(30, 30, FontFactory.createCentered(null));

      this.contentView = new Dropdown(view, null, icon);
      this.contentView.listener = 
        new ToggleAdapter()
        {
          @Override
          public final void onDeactivate()
          {
            // Walks from the listener to the controller to the owner. The cast holds because the
            // controller constructor installs a ContentListenerImpl.
            ContentOwner owner = ((ContentListenerImpl)ContentController.ContentPanel.this.listener).controller.content;
            if (owner != null)
            {
              // The cast expects the ContentScreenOwner that ContentScreen installs.
              ContentScreenOwner screen = (ContentScreenOwner)owner;
              ContentOwnerImpl contentOwner = 
                new ContentOwnerImpl(
                screen);

              // Opens the chooser at the screen's last location, which is null until the first
              // pick. The loaded file goes to PhotoValidationCallback, which reports back through
              // ContentOwnerImpl.
              FileSelector.chooseAndLoad(new PhotoValidationCallback(contentOwner), screen.outer.location, false);
            }
          }
        };

      // The single context-menu item; it is enabled only while the slot holds an image.
      MenuItem[] menuItems = 
        { 
        new MenuItem(
        null, 

        Translations.translate("RemoveContent[i18n]: Remove Content"))
        {
          @Override
          public final boolean isEnabled()
          {
            return (Toon)((AlignedWrapper)((SizedWrapper)ContentController.ContentPanel.this.contentView.iconSet[0]).child).child != null;
          }
        } };

      // Clears the slot through setContent(null), which also turns this item's isEnabled back to
      // false.
      menuItems[0].bind(
        new MenuItem.ItemAction()
        {
          @Override
          public final void run() {
            ContentController.ContentPanel.this.setContent(null);
          }
        }, 
        null);

      // Supplies the current image as the table's bound value.
      Supplier selected = 
        new Supplier()
        {
          @Override
          public final Object get()
          {
            return (Toon)((AlignedWrapper)((SizedWrapper)ContentController.ContentPanel.this.contentView.iconSet[0]).child).child;
          }
        };


      // A fixed 46-by-46 box around the table; the override also passes each enabled state to the
      // dropdown.
      this.wrapper = new FixedSizeLayout(
        46, 46, new ValueBoundTable(this.contentView, selected, menuItems))
      {
        @Override
        public final void setEnabledState(EnabledState state)
        {
          this.enabledState = state;

          ContentController.ContentPanel.this.contentView.setEnabledState(state);
        }
      };
    }

    @Override
    public final void setListener(ContentListenerImpl contentListenerImpl) {
      this.listener = contentListenerImpl;
    }

    /**
     * The 46-by-46 wrapper is the widget laid out for this panel.
     */
    @Override
    public final ContainerWidget getTarget() {
      return this.wrapper;
    }
  }

  /**
   * Marker for the controller's owner; the dropdown handler expects a ContentScreenOwner.
   */
  public interface ContentOwner
  {
  }
}
