package chess;

import account.UserId;
import app.chess.ChessScreen2;
import app.game4.WorldData;
import app.store2.KeyedCache;
import app.ui6.Layouts;
import app.view2.Resolvers;
import app.widget2.ContainerWidget;
import game.ai.PlayerInfo;
import game.ai.PlayerSlot;

/**
 * Starts a chess session: the chess screen with a fresh board for a local player.
 */
public final class ChessSession {

    private ChessSession() {
    }

    /** Opens the chess screen on a new game, the local player taking white. */
    public static void resetBoard() {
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
        Layouts.debugOverlay.show((ContainerWidget) screen);
    }
}
