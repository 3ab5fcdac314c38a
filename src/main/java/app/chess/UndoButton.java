/*
 * Enables the Undo button when at least two moves have been played and either the side to move has
 * an occupied slot or the status is not READY; otherwise the button is disabled.
 */
package app.chess;

import app.advice.LabelWidget;
import app.menu3.Dropdown;
import chess.BoardCell;
import chess.GameState;
import graphics.FrameEvent;
import app.ui9.EnabledState;

public final class UndoButton extends Dropdown {

    public final ChessScreen2.GameScreen screen;

    public UndoButton(ChessScreen2.GameScreen cache, LabelWidget image, String label) {
        super(image, label, null);
        this.screen = cache;
    }

    @Override
    public void updateHover(FrameEvent event) {
        final GameState state = this.screen.game.owner;
        final BoardCell turnTarget = state.slotFor(state.currentBoard.sideToMove);
        // As a result, the button stays disabled in a READY game while the AI is to move.
        if (state.history.moves.size >= 2 && (turnTarget.isOccupied() || state.status != GameState.GameStatus.READY)) {
            this.setEnabledState(EnabledState.ENABLED);
        } else {
            this.setEnabledState(EnabledState.DISABLED);
        }
    }

}
