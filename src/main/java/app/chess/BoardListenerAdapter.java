package app.chess;

/**
 * Board listener of a chess model, bound to its screen.
 */
public final class BoardListenerAdapter implements ChessScreen.ChessModelBase.BoardListener {
    /**
     * Screen to notify board events for.
     */
    public final ChessScreen screen;

    /**
     * Keeps the screen so that board events can be delivered to it.
     */
    public BoardListenerAdapter(ChessScreen screen) {
        this.screen = screen;
    }
}
