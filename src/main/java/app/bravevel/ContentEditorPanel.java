/*
 * Wraps a seek-bar dropdown that holds one selected Tune and shows one of two icon sets, depending
 * on whether a selection exists. The panel constructor clears the delegate's selection and gives
 * it an EditorHolder that points back at the panel. The owner then sets the panel's listener field
 * to a FileEditorImplHolder. When the dropdown is deactivated, the implementation follows that
 * chain to the file editor and opens a file chooser, and a valid file comes back through
 * setSelection. A clipboard menu copies the selection's bytes and offers a remove item that clears
 * the selection.
 */
package app.bravevel;

import app.geometry.Insets;
import app.decor.MonoWrapper;
import app.decor.SizedWrapper;
import app.font2.FontFactory;
import app.image.RenderSurface;
import app.layout2.FixedSizeLayout;
import app.menu3.Dropdown;
import app.movie.Tune;
import app.store2.Supplier;
import app.ui4.ClipboardMenuGroup;
import app.ui4.FileSelector;
import app.ui9.EnabledState;
import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup.TypeKey;
import app.view2.Resolvers.Resolver;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;
import com.android.billingclient.api.StoreCatalog;
import layout.ViewFactory;
import markup.Translations;
import ui.menu.MenuItem;

public final class ContentEditorPanel extends ViewDelegate
{
    public abstract static class ContentEditorBase extends ChildLookup
    {
        /**
         * Key the resolver cache uses for this editor; its createResolver yields
         * ContentEditorFactory, which builds a ContentEditorImpl.
         */
        public static final TypeKey TYPE_KEY = new TypeKey()
        {
            @Override/* TypeKey */public Resolver createResolver()
            {
                return new ContentEditorFactory();
            }
        };

        public ContentEditorBase(final Cache cache)
        {
            super(cache);
        }

        public abstract void setListener(EditorHolder listener);

        public interface EditorListener
        {

        }

        public abstract void setSelection(Tune selection);
        public abstract Tune getSelection();
    }

    public interface EditorCallback
    {
    }

    /**
     * Set by the owner after construction; the delegate casts it to FileEditorImplHolder when the
     * seek bar is deactivated.
     */
    public EditorCallback listener;

    public ContentEditorPanel(final ContentEditorBase delegate)
    {
        super(delegate);
        // Starts with no selection, so the seek bar shows the choices.values icons before anything
        // is loaded.
        delegate.setSelection(null);
        // The holder gives the delegate a way back to this panel and so to whatever is stored in
        // the listener field.
        delegate.setListener(new EditorHolder(this));
    }

    /**
     * Ties every resolver subclass to ContentEditorBase.TYPE_KEY; getType is final, so subclasses
     * cannot override it.
     */
    public abstract static class ContentEditorType implements Resolver
    {
        @Override
        public final TypeKey getType()
        {
            return ContentEditorBase.TYPE_KEY;
        }
    }

    /**
     * Seek bar with a clipboard menu; its icons switch between choices.values (empty) and choices.entries
     * (selected).
     */
    public static final class ContentEditorImpl extends ContentEditorBase
    {
        public final Dropdown seekBar;
        public final FixedSizeLayout view;
        public final StoreCatalog choices;
        public ContentEditorBase.EditorListener listener;
        public Tune selection;

        public ContentEditorImpl(final Cache cache, final ViewFactory seekBarContent, final StoreCatalog choices)
        {
            super(cache);
            this.choices = choices;
            seekBar = new Dropdown(seekBarContent.buildView(Insets.of(0, 0, 0, 0)), null, new SizedWrapper(30, 30, FontFactory.createCentered(null)));
            seekBar.listener = new Dropdown.ToggleAdapter()
            {
                @Override public void onDeactivate()
                {
                    // Walks listener, then EditorHolder.panel, then panel.listener; both casts
                    // rely on the wiring done in the ContentEditorPanel and FileEditorPanelImpl
                    // constructors. A null handler means no file editor owns this panel, so
                    // nothing opens.
                    final FileEditorImplHolder handler = (FileEditorImplHolder) ((EditorHolder) ContentEditorImpl.this.listener).panel.listener;
                    if (handler != null)
                    {
                        // The validator checks the loaded bytes against the file editor's current
                        // format and passes results to an EncodeResultHandler. That handler
                        // updates the selection and stores the chosen node, and the stored node is
                        // passed here as the chooser's second argument.
                        FileSelector.chooseAndLoad(new FileTypeValidator(handler.panel.format, new EncodeResultHandler(handler)), handler.panel.callback, false);
                    }
                }
            };
            final MenuItem removeItem = new MenuItem(null, Translations.translate("RemoveContent[i18n]: Remove Content"))
            {
                // Enabled only while slot 0 is not the very choices.values object that
                // setSelection(null) passes to setAllIcons, that is, while something is selected;
                // the comparison is by reference.
                @Override public boolean isEnabled()
                {
                    // slot 0 holds the icon of the NORM state
                    return seekBar.iconSet[0] != (RenderSurface) ContentEditorImpl.this.choices.values;
                }
            };
            removeItem.bind(new MenuItem.ItemAction()
            {
                @Override public void run()
                {
                    // Clearing goes through setSelection so the icons switch back as well.
                    setSelection(null);
                }
            }, null);
            final ClipboardMenuGroup clipboard = new ClipboardMenuGroup(seekBar, new Supplier<byte[]>()
            {
                @Override public byte[] get()
                {
                    // Returns null when nothing is selected, so the clipboard group gets no bytes.
                    return selection != null ? selection.getBytes() : null;
                }
            }, new MenuItem[] { removeItem });
            view = new FixedSizeLayout(46, 46, clipboard)
            {
                // Stores the state and passes it on to the seek bar, so disabling the layout also
                // disables the dropdown.
                @Override public void setEnabledState(final EnabledState newState)
                {
                    this.enabledState = newState;
                    seekBar.setEnabledState(newState);
                }
            };
        }

        @Override/* ContentEditorBase */public void setListener(final EditorHolder newListener)
        {
            this.listener = newListener;
        }

        @Override/* ContentEditorBase */public Tune getSelection()
        {
            return selection;
        }

        /**
         * The null case shows choices.values; any selection shows choices.entries.
         */
        @Override/* ContentEditorBase */public void setSelection(final Tune selection)
        {
            this.selection = selection;
            if (selection != null)
            {
                seekBar.setAllIcons((RenderSurface) choices.entries);
                // The corner icon wraps the same surface in MonoWrapper and a tint filter, built
                // anew on each call.
                seekBar.setCornerIcon(FontFactory.createTintFilter(new MonoWrapper((RenderSurface) choices.entries)));
            }
            else
            {
                seekBar.setAllIcons((RenderSurface) choices.values);
                seekBar.setCornerIcon(FontFactory.createTintFilter(new MonoWrapper((RenderSurface) choices.values)));
            }
        }

        @Override public ContainerWidget getTarget()
        {
            return this.view;
        }
    }
}
