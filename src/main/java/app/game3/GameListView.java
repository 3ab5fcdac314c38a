/*
 * Shows a list of saved games. The view delegate takes a GameListBase from the shared resolver
 * cache, links it back through a ListListener and hands it the host and save loader.
 * GameListPresenter then resets its scroll panel to a status line, drops old entries and posts a
 * LoadGamesTask, which fills the panel later. The entries list is shared with that task and with
 * ListScrollPanel, and the presenter's monitor guards it.
 */
package app.game3;

import app.daemon.ManagerSet;
import app.endeavor.Save;
import app.endeavor.SaveEntry;
import app.endeavor.SaveLoaderBase;
import app.factory.ViewFactory16;
import app.font.StyleParser;
import app.menu3.PlainText;
import app.runtime.AppRegistry;
import app.store2.ObjectList;
import app.util.CommonUtils;
import app.view2.Resolvers;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;

/**
 * Displays game list.
 */
public final class GameListView extends ViewDelegate {
    /**
     * PlayGameTask reads this field and casts it to GameSetupHandle to start the chosen game;
     * while it is null, Play does nothing.
     */
    public ViewListener listener;

    public GameListView(ManagerSet host, SaveLoaderBase args) {
        super((GameListBase) Resolvers.sharedCache.get(GameListBase.TYPE));
        GameListBase base = (GameListBase) delegate;
        // setContext starts loading, so the listener is set before it is called.
        base.setListener(new ListListener(this));
        base.setContext(host, args);
    }

    public static final class GameListPresenter extends GameListBase {
        /**
         * The panel returned by getTarget. It holds only statusText until LoadGamesTask replaces
         * its children.
         */
        public final ListScrollPanel scroll;
        public final PlainText statusText;
        /**
         * Whether the list panel is focused.
         */
        public boolean focused;
        public Listener listener;
        public ManagerSet host;
        public SaveLoaderBase loader;
        /**
         * LoadGamesTask uses this as a row limit: rows at index timestamp or higher start hidden
         * behind a more link. setContext resets it to Long.MAX_VALUE, which no int row index
         * reaches.
         */
        public long timestamp;
        /**
         * Passed to each row as enableDelete, so true leaves out the delete buttons; true also
         * suppresses the more link.
         */
        public boolean joinable;
        /**
         * Loaded entries, or {@code null} when none are held.
         */
        public ObjectList<SaveEntry> entries;

        public GameListPresenter(Resolvers.Cache cache) {
            super(cache);
            focused = false;

            entries = null;
            final StyleParser style = resolveType();
            // Status line with null text, shown until a load finishes.
            statusText = new PlainText(CommonUtils.createThird(style, style), null);
            scroll = new ListScrollPanel(this);
            scroll.addLastChild(statusText, true);
        }

        @Override
        public final void setListener(ListListener listener) {
            this.listener = listener;
        }

        @Override
        public final void setContext(ManagerSet host, SaveLoaderBase saveLoader) {
            this.host = host;
            loader = saveLoader;
            // Each new context starts with no row limit and joinable false before the load is
            // posted.
            timestamp = Long.MAX_VALUE;
            joinable = false;
            // Removes rows from an earlier load and puts the status line back as the only child.
            scroll.removeAllChildren();
            scroll.addLastChild(statusText, true);
            // Releases the previous entries' save states before the posted task can deliver new
            // ones.
            clearEntries();
            var access = AppRegistry.defaultInstance;
            // The load runs later through the posted task; until it calls back, only the status
            // line is shown.
            AppRegistry.SystemAccess.post(new LoadGamesTask(this));
        }

        /**
         * Disposes the state of the held entries and drops them.
         */
        public final synchronized void clearEntries() {
            // Synchronized on the presenter, the same monitor LoadGamesTask takes when it swaps in
            // new entries. A second call finds null and does nothing.
            if (null != entries) {
                int i = 0;
                while (i < entries.size) {
                    Save save = entries.get(i).save;
                    // Saves without state are skipped; each non-null state is released here.
                    if (null != save.getState()) {
                        save.getState().release();
                    }
                    i++;
                }
                entries = null;
            }
        }

        @Override
        public final ContainerWidget getTarget() {
            return scroll;
        }
    }

    public abstract static class GameListViewFactory implements Resolvers.Resolver {
        @Override
        public final Resolvers.Lookup.TypeKey getType() {
            return GameListBase.TYPE;
        }
    }

    public abstract static class GameListBase extends ViewDelegate.ChildLookup {
        /**
         * Shared key for list presenters; the view constructor looks it up in
         * Resolvers.sharedCache and casts the result to GameListBase.
         */
        public static final Resolvers.Lookup.TypeKey TYPE = new Resolvers.Lookup.TypeKey() {
            @Override
            public final Resolvers.Resolver createResolver() {
                return new ViewFactory16();
            }
        };

        public abstract void setContext(ManagerSet host, SaveLoaderBase saveLoader);

        public abstract void setListener(ListListener listener);

        public GameListBase(Resolvers.Cache cache) {
            super(cache);
        }

        public interface Listener {

        }
    }

    public interface ViewListener {
    }
}
