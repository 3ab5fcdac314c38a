/*
 * Renders the game history as numbered move pairs in notation, rebuilding the text only when the
 * current board's hash changes. Each move is written against the position just before it, which is
 * rebuilt on the GameState's shared backupBoard by replaying history from initialBoard.
 */
package app.chess;

import app.advice.LabelView;
import app.menu3.TextElement;
import app.chess.engine.ZobristKeys;
import chess.Board;
import chess.Move;
import chess.GameState;
import graphics.FrameEvent;

public final class MovesLabel extends TextElement {

    public final ChessScreen2.GameScreen screen;
    public long lastKey = Long.MIN_VALUE;

    public MovesLabel(ChessScreen2.GameScreen cache, LabelView layout) {
        super(layout, null);
        this.screen = cache;
    }

    @Override
    public void updateHover(FrameEvent event) {
        final GameState state = this.screen.game.owner;
        final long currentKey = ZobristKeys.hash(state.currentBoard);
        if (currentKey != this.lastKey) {
            this.lastKey = currentKey;
            // Rough capacity estimate of 16 chars per move.
            StringBuilder buffer = new StringBuilder(state.history.moves.size * 16);

            int x=0;
            while (x < state.history.moves.size) {
                if (x > 0)
                    buffer.append(" ");
                // Even indexes open a numbered pair, so x=0 writes "1. " and x=2 writes "2. ",
                // while odd indexes follow the previous move after a space.
                if ((x & 1) == 0) {
                    buffer.append(x / 2 + 1);
                    buffer.append(". ");
                }

                Move m = state.history.get(x);

                // Rebuild the position before move x when the cached backup board is not at that move.
                if (state.backupBoard == null) {
                    state.backupBoard = (Board) Board.serializer.copy(state.initialBoard);
                    // backupMoveCount records how many history moves have been applied to backupBoard.
                    state.backupMoveCount = 0;
                }
                // When the backup board holds a different move count, it is reset to initialBoard
                // and the first x moves are replayed, e.g. for x=3 moves 0 to 2.
                if (x != state.backupMoveCount) {
                    state.backupBoard.copyFrom(state.initialBoard);
                    state.backupMoveCount = x;
                    for (int y=0; y<x; ++y)
                        state.history.get(y).makeMove(state.backupBoard);
                }

                // Notation is derived from the position before move m, not after it.
                buffer.append(m.toNotation(state.backupBoard, false));
                ++x;
            }

            this.setText(buffer.toString());
        }
    }
}
