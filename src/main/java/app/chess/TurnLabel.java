/*
 * Shows the game result if one is set, otherwise whether it is the user's or the AI's turn. The
 * text is updated only when the board hash, the occupancy of the side-to-move slot or the result
 * reference changes.
 */
package app.chess;

import app.advice.LabelView;
import app.menu3.TextElement;
import markup.Translations;
import chess.Board;
import chess.BoardCell;
import chess.GameState;
import app.chess.engine.ZobristKeys;
import graphics.FrameEvent;

public final class TurnLabel extends TextElement {

    public final ChessScreen2.GameScreen screen;
    public long lastKey = Long.MIN_VALUE;
    /**
     * Last result shown, compared by reference below.
     */
    public String cachedMessage = null;

    public TurnLabel(ChessScreen2.GameScreen cache, LabelView layout) {
        super(layout, null);
        this.screen = cache;
    }

    @Override
    public void updateHover(FrameEvent event) {
        final GameState state = this.screen.game.owner;
        final Board board = state.currentBoard;
        final BoardCell turnTarget = state.slotFor(board.sideToMove);
        // The lowest bit also reflects whose turn it is, so the text refreshes when that changes.
        final long currentKey = ZobristKeys.hash(board) ^ (turnTarget.isOccupied() ? 1L : 0L);
        // result is compared with != by reference, so a different String object with the same text
        // still triggers a refresh.
        if (currentKey != this.lastKey || state.result != this.cachedMessage) {
            this.lastKey = currentKey;
            this.cachedMessage = state.result;
            // A result message takes priority over the turn text.
            if (this.cachedMessage != null) {
                this.setText(Translations.translate(this.cachedMessage));
            } else if (turnTarget.isOccupied()) {
                this.setText(Translations.translate("yourTurn[i18n]: your Turn"));
            } else {
                this.setText(Translations.translate("AIsTurn[i18n]: AI's Turn"));
            }
        }
    }

}
