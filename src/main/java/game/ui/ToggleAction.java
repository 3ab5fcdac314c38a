/*
 * Maps toolbar events to actions on a toggle-bound battle screen and its EventSkipStep manager.
 * Reset ends the screen and undo runs its pending action, whatever the mode. The sticky flag is
 * fixed at construction and turns cancel and dismiss into no-ops and redo into a pause. Otherwise
 * redo re-enables manager button 3 and, in phase 3 with a ready game callback, clears selection,
 * notice and state.
 */
package game.ui;

import ai.AiHost;
import app.battle.BattleScreen;
import ai.AiHost;

public final class ToggleAction implements ToolbarBase.Listener {

    public final EventSkipStep.EventSkipListener owner;

    public final boolean sticky;

    public final EventSkipStep manager;

    public ToggleAction(EventSkipStep manager, BattleScreen.ToggleBinding owner, boolean sticky) {
        this.manager = manager;
        this.owner = owner;
        this.sticky = sticky;
    }

    @Override
    public void onReset() {
        ((BattleScreen.ToggleBinding) owner).screen.onFinished();
    }

    @Override
    public void onUndo() {
        ((BattleScreen.ToggleBinding) owner).screen.runPendingAction();
    }

    @Override
    public void onRedo() {
        // Sticky redo does what non-sticky cancel does: it clears the selection and pauses the
        // game.
        if (sticky) {
            BattleScreen state = ((BattleScreen.ToggleBinding) owner).screen;
            state.clearSelection();
            state.game.pause();
            return;
        }
        manager.setButtonEnabled(3, true);
        BattleScreen state = ((BattleScreen.ToggleBinding) owner).screen;
        if (state.phase == 3) {
            AiHost core = state.game;
            if (core.getCallback().isReady()) {
                state.clearSelection();
                state.noticeBar.dismiss();
                core.clearState();
                state.refreshView();
            }
        }
    }

    @Override
    public void onCancel() {
        if (sticky) {
            return;
        }
        BattleScreen state = ((BattleScreen.ToggleBinding) owner).screen;
        state.clearSelection();
        state.game.pause();
    }

    @Override
    public void onDismiss() {
        if (sticky) {
            return;
        }
        // Auto-play ends up as the opposite of isSkipped: false when skipped, true when not.
        if (manager.isSkipped()) {
            manager.setAutoPlay(false);
        } else {
            manager.setAutoPlay(true);
        }
    }
}
