/*
 * Search job whose run does nothing; GameScreen keeps one as aiSearch.
 */
package app.chess;

import app.chess.engine.ChessEngine;

public final class NoOpCallback extends ChessEngine.EngineJob {

    @Override
    public void run() {

    }

}
