package app.chess;

import app.menu3.Dropdown;
import chess.GameState;

/**
 * Takes the player back to their previous position.
 */
public final class UndoAction extends Dropdown.ToggleAdapter {

    public final ChessScreen2.GameScreen screen;

    public UndoAction(ChessScreen2.GameScreen cache) {
        this.screen = cache;
    }

    @Override
    public void onDeactivate() {
        // On the player's turn the AI's reply is taken back as well.
        final GameState state = this.screen.game.owner;
        if (state.slotFor(state.currentBoard.sideToMove).isOccupied()) {
            state.undoMove();
        }
        // On the computer's turn only one move is taken back.
        state.undoMove();
    }

}
