/*
 * Builds the lesson picker by asking the shared resolver cache for whatever TutorialSelectionBase
 * is registered under TYPE, then binding that object to this view and the product catalog. Binding
 * fills a vertical box with one Dropdown per catalog entry, each titled with the translated item
 * name. Deactivating a button passes its entry's Layer.Kind to the view's listener as it stands at
 * that moment, so the listener can be set after construction. With no other factory registered,
 * TYPE resolves to a TutorialSelectionPanel built without an image sheet.
 */
package ui.tutorial;

import app.game2.GameSettings;
import app.layout2.WeightedLinearLayout;
import app.menu3.Dropdown;
import app.overlay.Layer;
import app.settings.ProductCatalog;
import app.ui6.Layouts;
import app.view2.Resolvers;
import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup;
import app.view2.Resolvers.Lookup.TypeKey;
import app.view2.Resolvers.Resolver;
import app.view2.ViewDelegate;
import app.view2.ViewDelegate.ChildLookup;
import app.widget2.ContainerWidget;
import layout.ViewSource;
import markup.Translations;

/**
 * Lesson selection: one button per tutorial of the catalog; choosing one hands its kind to the
 * listener.
 */
public final class TutorialSelectionView
        extends ViewDelegate {
    public final GameSettings settings;
    /**
     * Read on each click rather than captured at bind time; while it is null, clicks are ignored.
     */
    public SelectionListener listener;

    public TutorialSelectionView(ProductCatalog catalog, GameSettings settings) {
        // The cast relies on the cache handing back a TutorialSelectionBase for this key; bind on
        // the next line reads the delegate stored by this super call, so it must come after it.
        super((TutorialSelectionBase) Resolvers.sharedCache.get(TutorialSelectionBase.TYPE));
        this.settings = settings;
        ((TutorialSelectionBase) this.delegate).bind(this, catalog);
    }

    /**
     * Receives the kind of the chosen lesson.
     */
    public interface SelectionListener {
        void onResult(Layer.Kind kind);
    }

    /**
     * The buttons of the lessons in a vertical box; the source is the image sheet it was made with.
     */
    public static final class TutorialSelectionPanel
            extends TutorialSelectionBase {
        public final ViewSource source;
        public final WeightedLinearLayout box;

        public TutorialSelectionPanel(Cache cache, ViewSource source) {
            super(cache);
            this.source = source;
            this.box = Layouts.verticalBoxWithGap(4);
        }

        @Override
        public final void bind(final TutorialSelectionView view, ProductCatalog catalog) {
            // Clearing first makes a repeated bind replace the buttons instead of appending:
            // binding twice to a three-entry catalog still leaves three buttons.
            this.box.removeAllChildren();
            for (int i = 0; i < catalog.getEntryCount(); i++) {
                // A fresh final local for each pass, so every anonymous listener captures its own
                // entry's kind and not the last one.
                final Layer.Kind kind = catalog.getEntryId(i);
                Dropdown button = new Dropdown(Translations.translate(catalog.getItemName(kind)));
                button.listener = new Dropdown.ToggleAdapter() {
                    @Override
                    public void onDeactivate() {
                        // The view's listener is optional; a press with none set does nothing.
                        if (view.listener != null) {
                            view.listener.onResult(kind);
                        }
                    }
                };
                this.box.addLastChild(button, false);
            }
        }

        @Override
        public final ContainerWidget getTarget() {
            return this.box;
        }
    }

    /**
     * Its TYPE key makes panels without an image sheet unless another factory is registered.
     */
    public abstract static class TutorialSelectionBase
            extends ChildLookup {
        public static final TypeKey TYPE = new TypeKey() {
            @Override
            public final Resolver createResolver() {
                return new TutorialSelectionFactoryBase() {
                    @Override
                    public final Lookup resolve2(Cache cache) {
                        // The default factory passes no view source, so panels made through it
                        // have a null source.
                        return new TutorialSelectionPanel(cache, null);
                    }
                };
            }
        };

        public TutorialSelectionBase(Cache cache) {
            super(cache);
        }

        public abstract void bind(TutorialSelectionView view, ProductCatalog catalog);
    }

    /**
     * Subclasses only supply resolve2; the key is fixed here, so any such resolver registers under
     * TutorialSelectionBase.TYPE.
     */
    public abstract static class TutorialSelectionFactoryBase
            implements Resolver {
        @Override
        public final TypeKey getType() {
            return TutorialSelectionBase.TYPE;
        }
    }
}
