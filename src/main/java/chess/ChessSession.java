package chess;

import account.UserId;
import app.chess.ChessScreen;
import app.chess.CurrentHandleRestorer;
import app.chess.ChessScreen2;
import app.chess.engine.BitboardEngine;
import app.chess.engine.ChessEngine;
import app.font.StyleParser;
import app.game4.WorldData;
import app.layout3.UiProvider;
import app.store2.KeyedCache;
import app.ui6.Layouts;
import app.util.CommonUtils;
import app.view2.Resolvers;
import app.widget2.ContainerWidget;
import game.ai.PlayerInfo;
import game.ai.PlayerSlot;
import graphics.FrameEvent;
import markup.Translations;
import ui.layout.Orientation;
import ui.menu.TextMenu;

/**
 * Starts a chess session: a window with the board beside the chess screen's panel, on a fresh game
 * for a local player, played through the bitboard engine.
 */
public final class ChessSession {

    private ChessSession() {
    }

    /** Opens the chess screen on a new game, the local player taking white. */
    public static void resetBoard() {
        if (ChessEngine.EngineHolder.instance == ChessEngine.NULL_ENGINE) {
            final BitboardEngine engine = new BitboardEngine();
            engine.acquire();
            ChessEngine.EngineHolder.instance = engine;
        }
        final ChessScreen2.ScreenState state =
                (ChessScreen2.ScreenState) Resolvers.sharedCache.get(ChessScreen2.ScreenState.factory);
        final ChessScreen2 screen = new ChessScreen2(state);
        final PlayerSlot player = PlayerSlot.create(0, PlayerInfo.forIndex(0));
        final WorldData<GameState> game = new WorldData<GameState>();
        game.owner = GameState.newGame();
        game.nodes = new KeyedCache<UserId, PlayerSlot>(1);
        game.nodes.put(player.game.user, player);
        // As in the new game action: choice 0 (white) is passed as true.
        game.owner.assignPlayers(player.game.user, true);
        state.setGame(game);
        final ChessScreen.ChessModelBase model =
                (ChessScreen.ChessModelBase) Resolvers.sharedCache.get(ChessScreen.ChessModelBase.TYPE);
        final ChessScreen board = new ChessScreen(model);
        model.setGame(game);
        final StyleParser style = (StyleParser) UiProvider.Holder.instance;
        // The window releases the engine again when it is closed.
        Layouts.debugOverlay.show(new TextMenu(CommonUtils.createFourth(style, style), Translations.translate("Chess[i18n]: Chess"),
                Layouts.gridCell(20, 520, new Table(board, screen, model, state)), new CurrentHandleRestorer()));
    }

    /**
     * The board, square, beside the panel where the screen is wider than high and above it
     * otherwise; the panel's promotion piece and flip choice are handed to the board every frame.
     */
    public static final class Table extends Layouts.HorizontalSpannedBox {

        public final ChessScreen.ChessModelBase model;
        public final ChessScreen2.ScreenState state;

        public Table(final ChessScreen board, final ChessScreen2 panel, final ChessScreen.ChessModelBase model,
                final ChessScreen2.ScreenState state) {
            super(".-", (ContainerWidget) board, (ContainerWidget) panel);
            this.model = model;
            this.state = state;
        }

        @Override
        public void updateHover(final FrameEvent event) {
            model.setFlipped(state.isFlipped());
            model.setPromotionPiece(state.getSelectedItem());
            // the board keeps its own size along the row or column, its side across it: a square
            final Orientation wanted = Layouts.debugOverlay.getWidth() >= Layouts.debugOverlay.getHeight() ? Orientation.HORIZONTAL : Orientation.VERTICAL;
            if (wanted != this.orientation) {
                this.orientation = wanted;
                this.setSize(this.width, this.height);
            }
            super.updateHover(event);
        }
    }
}
