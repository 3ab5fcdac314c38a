package app.ui5;

import app.avatar.OutcomeDialogResources;
import app.ui2.CompositeDisposable;
import app.ui2.ResultScreen;
import app.view2.PainterDelegate;
import app.view2.Resolvers;
import app.widget2.Widget;
import lobby.AiHostRef;

/**
 * The outcome dialog at the end of a game: the result screen framed by the outcome dialog skin, whose lookups carry
 * the dialog resources loaded from the skin folder.
 */
public final class PurchaseMenu extends PainterDelegate {

    /** Hears the dialog's events; set by whoever opens it. */
    public PurchaseMenuEvents listener;

    /**
     * Events of the outcome dialog.
     */
    public interface PurchaseMenuEvents {
    }

    /**
     * The outcome dialog showing the results of the given game in the look taken from the shared cache.
     */
    public PurchaseMenu(final AiHostRef host) {
        super((Dialog) Resolvers.sharedCache.get(TYPE));
        final Dialog dialog = (Dialog) this.delegate;
        dialog.listener = new PurchaseMenuListener(this);
        dialog.bind(host);
    }

    @Override
    public final PainterDelegate.DrawLookup resolveType() {
        return (Dialog) this.delegate;
    }

    public static final Resolvers.Lookup.TypeKey TYPE = new Resolvers.Lookup.TypeKey() {
        @Override
        public final Resolvers.Resolver createResolver() {
            return new PurchaseMenuCreator();
        }
    };

    /**
     * Resolvers extending this report PurchaseMenu.TYPE and build their lookup in createLookup.
     */
    public abstract static class PurchaseMenuFactoryBase implements Resolvers.Resolver {
        @Override
        public final Resolvers.Lookup.TypeKey getType() {
            return TYPE;
        }

        @Override
        public final Resolvers.Lookup resolve2(final Resolvers.Cache cache) {
            return createLookup(cache);
        }

        public abstract Resolvers.Lookup createLookup(Resolvers.Cache cache);
    }

    /**
     * Resolver for PurchaseMenu.TYPE; passes a null outcome dialog resources.
     */
    public static final class PurchaseMenuCreator extends PurchaseMenuFactoryBase {
        @Override
        public final Resolvers.Lookup createLookup(final Resolvers.Cache cache) {
            return new PurchaseMenuView(cache, null);
        }
    }

    /**
     * The look of the outcome dialog: the result screen framed by the dialog resources; its outcome sound plays once.
     */
    public abstract static class Dialog extends PainterDelegate.DrawLookup {
        public final OutcomeDialogResources data;
        /** Ties the look to its menu; set by the menu. */
        public DialogListener listener;
        /** Set once the outcome sound has played. */
        public boolean opened;
        /** The result screen shown in the dialog; set by bind. */
        public ResultScreen screen;

        public Dialog(final Resolvers.Cache cache, final OutcomeDialogResources data) {
            super(cache);
            this.data = data;
        }

        /**
         * Builds the result screen of the given game, framed by the dialog's images.
         */
        public final void bind(final AiHostRef host) {
            final OutcomeDialogResources resources = this.data;
            final ResultScreen result = new ResultScreen((ResultScreen.PageBase) resolve(ResultScreen.PageBase.TYPE), host,
                    resources == null ? null
                            : new CompositeDisposable(resources.backgroundImage, resources.offset, resources.leftImage, resources.rightImage));
            result.view = new DialogCallback(this);
            this.screen = result;
        }

        @Override
        public final void draw(final Widget widget, final int x, final int y) {
            this.screen.resolveType().draw(widget, x, y);
        }

        /**
         * Ties the look to the menu it draws.
         */
        public interface DialogListener {
        }
    }

    /**
     * Lookup carrying the outcome dialog resources it was made with; null when no custom skin was loaded.
     */
    public static final class PurchaseMenuView extends Dialog {
        public PurchaseMenuView(final Resolvers.Cache cache, final OutcomeDialogResources data) {
            super(cache, data);
        }
    }
}
