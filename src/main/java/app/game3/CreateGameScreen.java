package app.game3;

import app.account.ListenerHolder;
import app.account2.StoreProduct;
import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;
import app.error.ServerException;
import app.inventory.purchase.PayWithCoinsPage;
import app.progression.CompetitionFormat;
import app.progression.GameConfig;
import app.ui6.ErrorDialogs;
import app.view2.PainterDelegate;
import app.view2.Resolvers;
import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup.TypeKey;
import app.widget2.Widget;
import game.room.GameRoom;
import markup.MarkupUtils;
import markup.Translations;

/**
 * Goes through the steps before a new game is created: the player must be signed in, a bet the
 * game's settings ask for is confirmed as a coin payment, and the settings must be valid.
 */
public final class CreateGameScreen extends PainterDelegate {
    public CreateGameListener listener;

    public CreateGameScreen(final ManagerSet backend, final GameRoom provider, final boolean restore,
                            final CompetitionFormat mapConfig, final GameConfig playerConfig) {
        super((CreateGameState) Resolvers.sharedCache.get(CreateGameState.TYPE));
        final CreateGameState state = (CreateGameState) delegate;
        state.setListener(new CacheListener(this));
        state.setContext(backend, provider, restore, mapConfig, playerConfig);
    }

    @Override
    public DrawLookup resolveType() {
        return (CreateGameState) delegate;
    }

    /**
     * The view of the screen: it holds the game's settings and starts the steps when drawn.
     */
    public static final class CreateGameState extends DrawLookup {
        static final TypeKey TYPE = new TypeKey() {
            @Override
            public Resolvers.Resolver createResolver() {
                return new CreateGameFactory();
            }
        };

        public CreateGameAction listener;
        public ManagerSet backend;
        public GameRoom provider;
        public boolean restore;
        public CompetitionFormat mapConfig;
        public GameConfig playerConfig;

        CreateGameState(final Cache source) {
            super(source);
        }

        void setListener(final CacheListener holder) {
            listener = holder;
        }

        void setContext(final ManagerSet backend, final GameRoom provider, final boolean restore,
                        final CompetitionFormat mapConfig, final GameConfig playerConfig) {
            this.backend = backend;
            this.provider = provider;
            this.restore = restore;
            this.mapConfig = mapConfig;
            this.playerConfig = playerConfig;
        }

        @Override
        public void draw(final Widget surface, final int w, final int h) {
            ((ManagerSetImpl) backend).enqueue(new CreateGameController(this), false);
        }

        public interface CreateGameAction {
        }
    }

    /**
     * Runs once the sign-in is known: without it nothing is created; with it, a game whose
     * settings ask for a bet first asks to confirm the coin cost.
     */
    public static final class CreateGameController implements ListenerHolder.ChannelListener {
        public final CreateGameState outer;

        CreateGameController(final CreateGameState outer) {
            this.outer = outer;
        }

        /**
         * The settings are checked; an invalid setting is shown as an error and stops the steps,
         * valid ones go on to the screen's listener.
         */
        public static void createGame(final CreateGameState page) {
            try {
                page.playerConfig.validate();
            } catch (ServerException e) {
                ErrorDialogs.showErrorPopup(e, null);
                return;
            }
            final CreateGameListener listener = ((CacheListener) page.listener).screen.listener;
            if (listener != null) {
                listener.onCreate(page.provider);
            }
        }

        @Override
        public void onOpen() {
        }

        @Override
        public void onClose() {
            final long cost = outer.playerConfig.inventory.getAmount(StoreProduct.membershipRef);
            // A cost of exactly zero skips the confirmation.
            if (cost == 0L) {
                createGame(outer);
            } else {
                PayWithCoinsPage.show(MarkupUtils.sanitize(Translations.translate("CreatingGameCostETC[i18n]: You need to {TINT:ff11beff}bet coins{/TINT} in order to create the game. Please confirm if you would like to continue.")), cost, new RetryCallback2(new CreateGameAdapter(this)));
            }
        }

        /**
         * Links a coin payment back to the controller whose game it pays for.
         */
        public static final class CreateGameAdapter {
            public final CreateGameController controller;

            public CreateGameAdapter(final CreateGameController controller) {
                this.controller = controller;
            }
        }
    }

    /**
     * Resolver that builds the create game view.
     */
    static final class CreateGameFactory implements Resolvers.Resolver {
        @Override
        public TypeKey getType() {
            return CreateGameState.TYPE;
        }

        @Override
        public Resolvers.Lookup resolve2(final Cache cache) {
            return new CreateGameState(cache);
        }
    }
}
