package app.chess;

import app.chess.engine.ChessEngine;
import app.lifecycle.RefCounted;
import ui.menu.MenuBase;

/**
 * Menu action which makes the null engine the current engine handle, releasing the previous one.
 */
public final class CurrentHandleRestorer implements MenuBase.OnActionListener {
    @Override
    public final void onAction() {
        ChessEngine.NullEngine engine = ChessEngine.NULL_ENGINE;
        RefCounted holder = ChessEngine.EngineHolder.instance;
        // Skips the release when the null engine is already current, so it is never released by
        // this action.
        if (engine != holder) {
            // Releases the previous holder before replacing it.
            if (holder != null)
                holder.release();
            ChessEngine.EngineHolder.instance = engine;
        }
    }
}
