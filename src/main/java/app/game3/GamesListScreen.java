/*
 * Window listing games, built around a Controller taken from the shared resolver cache, whose
 * resolver builds a GamesListWindow. The screen installs one listener on the controller that
 * forwards each selection to its callback field. GamesListWindow wraps that listener so the menu
 * window's action is dispatched before the game is passed on. bind, joinGame and showViewable each
 * load a different set of games into the same inner GameListScreen. show ties these together: it
 * sets the callback, loads the viewable games and puts the screen on the debug overlay.
 */
package app.game3;

import account.UserId;
import app.daemon.ManagerSet;
import app.font.StyleParser;
import app.standings.GameRecord;
import app.standings.PlayId;
import app.standings.TournamentEntry;
import app.ui6.Layouts;
import app.util.CommonUtils;
import app.view2.PainterDelegate;
import app.view2.Resolvers;
import app.widget2.Widget;
import game.room.GameRoom;
import markup.Translations;
import ui.menu.TextMenu;

/**
 * Window listing the games of one competition; a selected game closes the window and is handed
 * to the callback.
 */
public final class GamesListScreen extends PainterDelegate<GamesListScreen.Controller> {
    /**
     * The same object as delegate, kept under its own name.
     */
    public final Controller lookup;
    /**
     * Read when a game is selected rather than when the listener is installed, so show can set it
     * after construction; while null, selections are dropped.
     */
    public GamesListCallback callback;

    public GamesListScreen() {
        // The cast relies on the shared cache returning a Controller for Controller.TYPE.
        super((Controller) Resolvers.sharedCache.get(Controller.TYPE));
        lookup = delegate;
        // Installed once per screen; GamesListWindow.setListener replaces the list's listener on
        // each call, so a second call would replace this forwarding.
        lookup.setListener(new GamesListCallback() {
            @Override
            public final void onGameSelected(final GameRoom room, final TournamentEntry entry, final GameRecord record) {
                if (callback != null) {
                    callback.onGameSelected(room, entry, record);
                }
            }
        });
    }

    /**
     * Opens a window of the games that can be watched; limited keeps the list to the viewable
     * games, otherwise all viewable games are listed.
     */
    public static GamesListScreen show(final GamesListCallback callback, final ManagerSet host, final boolean limited) {
        // The callback is stored before the games are loaded and the screen is shown.
        final GamesListScreen screen = new GamesListScreen();
        screen.callback = callback;
        screen.lookup.showViewable(host, limited);
        Layouts.debugOverlay.show(screen);
        return screen;
    }

    /**
     * The controller itself serves as this screen's draw lookup.
     */
    @Override
    public final PainterDelegate.DrawLookup resolveType() {
        return delegate;
    }

    /**
     * Told which game of the list was selected.
     */
    public interface GamesListCallback {
        void onGameSelected(GameRoom room, TournamentEntry entry, GameRecord record);
    }

    public abstract static class Controller extends PainterDelegate.DrawLookup {
        /**
         * Each resolver this key creates reports TYPE and builds a new GamesListWindow over the
         * given cache.
         */
        public static final Resolvers.Lookup.TypeKey TYPE = new Resolvers.Lookup.TypeKey() {
            @Override
            public final Resolvers.Resolver createResolver() {
                return new Resolvers.Resolver() {
                    @Override
                    public final Resolvers.Lookup.TypeKey getType() {
                        return TYPE;
                    }

                    @Override
                    public final Resolvers.Lookup resolve2(final Resolvers.Cache cache) {
                        return new GamesListWindow(cache);
                    }
                };
            }
        };

        public Controller(final Resolvers.Cache cache) {
            super(cache);
        }

        /** Loads the games of the competition with the given play id in the given room. */
        public abstract void bind(ManagerSet host, GameRoom room, PlayId playId);

        public abstract void setListener(GamesListCallback listener);

        /** Loads the games the given user has joined. */
        public abstract void joinGame(ManagerSet host, UserId user);

        /** Loads the games that can be watched; limited as in GameListScreen.ListAdapter.showViewable. */
        public abstract void showViewable(ManagerSet host, boolean limited);
    }

    /**
     * A games list in a fixed-size menu window.
     */
    public static final class GamesListWindow extends Controller {
        public final GameListScreen gameList;
        public final TextMenu window;

        public GamesListWindow(final Resolvers.Cache cache) {
            super(cache);
            // The list's delegate is resolved by the ListAdapter factory; bind and showViewable
            // cast it back to GameListScreen.ListAdapter.
            gameList = new GameListScreen((GameListScreen.ListAdapter) resolve(GameListScreen.ListAdapter.FACTORY));
            final StyleParser style = resolveType();
            window = new TextMenu(CommonUtils.createFourth(style, style), null, null, null);
            window.title = Translations.translate("AllGames[i18n]: All Games");
            // The list sits in a fixed cell 440 wide and 600 high.
            window.setContentView(Layouts.fixedWidthCell(440, 600, gameList));
        }

        @Override
        public final void bind(final ManagerSet host, final GameRoom room, final PlayId playId) {
            ((GameListScreen.ListAdapter) gameList.delegate).showGameDetails(host, room, playId);
        }

        @Override
        public final void joinGame(final ManagerSet host, final UserId user) {
            // Uses JoinMode.JOINED with both flags false, the same call GraphicsContext.showLobby
            // makes.
            gameList.showGame(host, GameListScreen.JoinMode.JOINED, user, false, false);
        }

        @Override
        public final void showViewable(final ManagerSet host, final boolean limited) {
            ((GameListScreen.ListAdapter) gameList.delegate).showViewable(host, limited);
        }

        @Override
        public final void setListener(final GamesListCallback listener) {
            gameList.listener = new GameListScreen.GameFilterListener() {
                @Override
                public final void onGameSelected(final GameRoom room, final TournamentEntry entry, final GameRecord record) {
                    // The window's action is dispatched first, and then the outer listener is told
                    // of the game.
                    window.dispatchAction();
                    listener.onGameSelected(room, entry, record);
                }
            };
        }

        /**
         * x and y are not used; the surface draws the window itself.
         */
        @Override
        public final void draw(final Widget surface, final int x, final int y) {
            surface.drawSelf(window);
        }
    }
}
