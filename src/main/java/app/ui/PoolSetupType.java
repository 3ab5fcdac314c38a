/*
 * Builds the admin's pool setup dialog: an EventsScreen above a TemplateListScreen, both in a
 * vertical box inside a titled text menu. PoolSetupFactory is the resolver of TYPE and makes a
 * PoolSetup. bind first gives the host to both screens, with empty arrays for the template list.
 * It then starts three fetches under one root loader (templates, rooms and quick games) and, on
 * success, binds the list again with the loaded data. On failure an error popup is shown and the
 * list keeps its empty first binding.
 */
package app.ui;

import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;
import app.font.StyleParser;
import app.ids.IdCache;
import app.layout2.WeightedLinearLayout;
import app.loader.Loader;
import app.model.QuickGame;
import app.model.Stop;
import app.plan.PoolService;
import app.profile.Room;
import app.render4.VoidCallback;
import app.rpc.client.RpcClient;
import app.ui6.ErrorDialogs;
import app.ui6.Layouts;
import app.util.CommonUtils;
import app.view2.PainterDelegate;
import app.view2.Resolvers;
import app.widget2.Widget;
import markup.Translations;
import ui.menu.TextMenu;

/**
 * The admin's setup of the pool service: the events with their schedule, and the quick games with
 * their templates and the matchmaker.
 */
public abstract class PoolSetupType extends PainterDelegate.DrawLookup {
    public static final Resolvers.Lookup.TypeKey TYPE = new Resolvers.Lookup.TypeKey() {
        @Override
        public final Resolvers.Resolver createResolver() {
            return new PoolSetupFactory();
        }
    };

    public PoolSetupType(final Resolvers.Cache cache) {
        super(cache);
    }

    public abstract void bind(ManagerSet host);

    public static final class PoolSetup extends PoolSetupType {
        public final EventsScreen events;
        public final TemplateListScreen games;
        public final TextMenu view;

        public PoolSetup(final Resolvers.Cache cache) {
            super(cache);
            // Each child screen is resolved by its own TYPE key and cast to its base class, so the
            // screen's delegate can later be cast back in bind.
            this.events = new EventsScreen((EventsScreen.EventsBase) resolve(EventsScreen.EventsBase.TYPE));
            this.games = new TemplateListScreen((TemplateListScreen.TemplateListBase) resolve(TemplateListScreen.TemplateListBase.TYPE));
            final WeightedLinearLayout content = Layouts.verticalBoxWithGap(8);
            content.addLastChild(this.events, false);
            // Only the template list is added with true; the events screen is added with false.
            content.addLastChild(this.games, true);
            final StyleParser skin = resolveType();
            this.view = new TextMenu(CommonUtils.createFourth(skin, skin), null, null, null);
            this.view.title = Translations.translate("Events[i18n]: Events");
            this.view.setContentView(Layouts.fixedWidthCell(500, 800, content));
        }

        /**
         * Shows the events of the host, and its quick games once they and their templates and rooms are
         * loaded; the buttons work on the host at once.
         */
        @Override
        public final void bind(final ManagerSet host) {
            ((EventsScreen.EventsBase) this.events.delegate).bind(host);
            ((TemplateListScreen.TemplateListBase) this.games.delegate).bind(host, new Stop[0], new Room[0], new QuickGame[0]);
            // The host must be a ManagerSetImpl whose pool manager is a PoolService; any other
            // class fails here with a ClassCastException.
            final PoolService pool = (PoolService) ((ManagerSetImpl) host).network.poolManager;
            // Each slot holder receives the result of one fetch, handed to that fetch through its
            // own child loader from spawnChild.
            final Loader.SlotHolder<IdCache<Stop, ?>> templates = new Loader.SlotHolder<>();
            final Loader.SlotHolder<IdCache<Room, ?>> rooms = new Loader.SlotHolder<>();
            final Loader.SlotHolder<IdCache<QuickGame, ?>> quickGames = new Loader.SlotHolder<>();
            // The success callback reads all three slot holders, so it relies on the root loader
            // reporting success only after every child has filled its slot.
            final Loader.RootLoader loader = Loader.RootLoader.createRoot();
            ((RpcClient) pool.sheetClient).fetchItemList(loader.spawnChild(templates), 0L, Long.MAX_VALUE, true);
            ((ManagerSetImpl) host).network.roomManager.fetchGameList(loader.spawnChild(rooms));
            ((RpcClient) pool.roomClient).fetchItemList(loader.spawnChild(quickGames), 0L, Long.MAX_VALUE, false);
            loader.attachCallDone(new VoidCallback.MainThreadVoidCallback() {
                @Override
                public void dispatchSuccess() {
                    // Each array is sized from its cache's list size (cast to int), so fillArray
                    // fills it exactly; for example, 3 loaded templates give a Stop[3].
                    final Stop[] stops = new Stop[(int) templates.value.list.size];
                    templates.value.fillArray(stops);
                    final Room[] types = new Room[(int) rooms.value.list.size];
                    rooms.value.fillArray(types);
                    final QuickGame[] games = new QuickGame[(int) quickGames.value.list.size];
                    quickGames.value.fillArray(games);
                    ((TemplateListScreen.TemplateListBase) PoolSetup.this.games.delegate).bind(host, stops, types, games);
                }

                @Override
                public void dispatchFailure(final Exception error) {
                    // The error goes to a popup with a null second argument, and the list stays
                    // bound to the empty arrays from the start of bind.
                    ErrorDialogs.showErrorPopup(error, null);
                }
            });
        }

        @Override
        public final void draw(final Widget target, final int x, final int y) {
            // x and y are ignored, as in the matchmaker dialog; the whole menu is drawn on the
            // target.
            target.drawSelf(this.view);
        }
    }

    public static final class PoolSetupFactory implements Resolvers.Resolver {
        @Override
        public final Resolvers.Lookup.TypeKey getType() {
            return TYPE;
        }

        @Override
        public final Resolvers.Lookup resolve2(final Resolvers.Cache cache) {
            return new PoolSetup(cache);
        }
    }
}
