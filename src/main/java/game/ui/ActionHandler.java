/*
 * Turns toolbar events into actions on a battle screen, reached through the ActionBinding the
 * constructor receives. Reset ends the screen. Undo stops the game and redraws. Redo waits for a
 * ready game callback, then clears selection and state and redraws.
 */
package game.ui;

import ai.AiHost;
import app.battle.BattleScreen;
import ai.AiHost;

public final class ActionHandler implements ToolbarBase.Listener {

    /**
     * Typed as Hook, but it always holds the ActionBinding given to the constructor, which every
     * method casts back to.
     */
    public final HookedToolbar.Hook owner;

    public ActionHandler(BattleScreen.ActionBinding owner) {
        this.owner = owner;
    }

    @Override
    public void onReset() {
        ((BattleScreen.ActionBinding) owner).screen.onFinished();
    }

    @Override
    public void onUndo() {
        BattleScreen state = ((BattleScreen.ActionBinding) owner).screen;
        int phase = state.phase;
        if (phase != 0 && phase != 3) {
            state.game.stopGame();
            state.refreshView();
        }
    }

    @Override
    public void onRedo() {
        BattleScreen state = ((BattleScreen.ActionBinding) owner).screen;
        if (state.phase != 0) {
            AiHost core = state.game;
            if (core.getCallback().isReady()) {
                state.clearSelection();
                state.onJoined();
                core.clearState();
                state.refreshView();
            }
        }
    }

    @Override
    public void onCancel() {
        // This toolbar has no third button.
    }

    @Override
    public void onDismiss() {
        // This toolbar has no fourth button.
    }
}
