/*
 * Shows the engine's evaluation of the live board, calling evaluate only when the board's Zobrist
 * hash differs from the last one seen.
 */
package app.chess;

import app.advice.LabelView;
import app.menu3.TextElement;
import app.chess.engine.ChessEngine;
import app.chess.engine.ZobristKeys;
import chess.Board;
import app.format.ScaledFormat;
import graphics.FrameEvent;

public final class EvaluationLabel extends TextElement {

    public final ChessScreen2.GameScreen screen;
    /**
     * Starts at Long.MIN_VALUE so the first update evaluates for any other hash.
     */
    public long lastKey = Long.MIN_VALUE;

    public EvaluationLabel(ChessScreen2.GameScreen cache, LabelView layout) {
        super(layout, null);
        this.screen = cache;
    }

    @Override
    public void updateHover(FrameEvent event) {
        final Board board = this.screen.game.owner.currentBoard;
        final long currentKey = ZobristKeys.hash(board);
        if (currentKey != this.lastKey) {
            this.lastKey = currentKey;
            int center = ChessEngine.EngineHolder.instance.evaluate(board);
            // The integer score is formatted with a scale of 100.
            this.setText(ScaledFormat.PLAIN.formatter.format(center, 100L));
        }
    }

}
