package app.chess;

import app.image.RenderSurface;
import app.render4.Callback;
import app.ui6.ErrorDialogs;

/**
 * Object useful to receive the results/events of some chess dependencies loading.
 */
public final class BoardUpdateCallback extends Callback.MainThreadCallback {
    /**
     * Model to fill.
     */
    public final ChessScreen.ChessModel model;
    /**
     * Chess pieces images.
     */
    public final RenderSurface[][] pieceViews;

    public BoardUpdateCallback(ChessScreen.ChessModel model, RenderSurface[][] pieceViews) {
        this.model = model;
        this.pieceViews = pieceViews;
    }

    @Override
    public final void dispatchSuccess(Object res) {
        // Replaces the empty placeholder views in place. The board view shares this array, so it
        // draws the real pieces on its next paint.
        GameContext context = (GameContext) res;

        ChessScreen.ChessModel.initPieces(context, pieceViews);
    }

    @Override
    public final void dispatchFailure(Exception e) {
        // Shows the failure; the board keeps its empty piece views.
        ErrorDialogs.showErrorPopup(e, null);
    }
}
