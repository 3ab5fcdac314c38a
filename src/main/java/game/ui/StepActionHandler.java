/*
 * Answers the IdleUnitStep toolbar callbacks by acting on the battle screen, which each method
 * reaches by casting owner back to BattleScreen.ActionOwner. skipMode comes from the toolbar's
 * collapsed flag and decides what each callback does. In the collapsed form onRedo selects the
 * next idle unit and onCancel and onDismiss do nothing. In the full form onRedo and onCancel reset
 * the game through different calls and onDismiss selects the next idle unit. onUndo either stops
 * the game or opens an end-turn dialog with warnings, and onReset finishes the screen.
 */
package game.ui;

import ai.AiHost;
import app.battle.BattleScreen;
import app.game2.GameSettings;
import app.game2.TutorialScenarios;
import app.daemon.ManagerSetImpl;
import app.factory.SceneHost;
import app.base3.MoodPanel;
import app.overlay.Overlays;
import app.model3.CharFrame;
import game.ui.GameOptionsPanel.OptionButton;
import app.ui6.Layouts;
import app.ui9.VisibilityState;
import ui.EndTurnDialog;

public final class StepActionHandler implements ToolbarBase.Listener {
    /**
     * Typed as IdleUnitListener, but the constructor accepts only an ActionOwner, so the casts in
     * every callback hold.
     */
    public final IdleUnitStep.IdleUnitListener owner;
    public final boolean skipMode;

    public StepActionHandler(BattleScreen.ActionOwner context, boolean collapsed) {
        this.owner = context;
        this.skipMode = collapsed;
    }

    @Override
    
    public final void onUndo() {
        BattleScreen battleUI = ((BattleScreen.ActionOwner)this.owner).screen;
        // Phases 0 and 3 make onUndo do nothing at all, not even close the top dialog.
        if (battleUI.phase != 0 && battleUI.phase != 3) {
            battleUI.dialogs.closeTop();
            Overlays.dismissOne(TutorialScenarios.actionHint, null);
            AiHost game = battleUI.game;
            // isUnmovedUnits is simply the negation of isReady(), and isActionsAvailableAfterMove
            // is true for any non-zero count.
            boolean isActionsAvailable = game.getCallback().isReady();
            boolean isUnmovedUnits = !isActionsAvailable;
            boolean isActionsAvailableAfterMove = game.getCallback().getCount() != 0;
            // Each enabled reminder option that still applies keeps the end-turn warning
            boolean hasReminders = true;
            MoodPanel reminders = battleUI.reminders;
            // With no callback, a finished turn or no selected nation, hasReminders is forced
            // false by the else branch.
            if (reminders.getGame().getCallback() != null && !reminders.getGame().getTurnState().isOver() && reminders.selectedNation != null) {
                // hasReminders is cleared only if each of the nine notification options is hidden
                // or its condition does not hold. Options 2 and 3 compare counts with zero, and
                // the other seven check a timeline key. For example, option 2 visible with
                // openTasks = 2 keeps it true. The counts are computed only after the earlier
                // checks pass.
                if ((!((OptionButton) reminders.notifications[0]).isVisible() || reminders.selectedNation.inventory.isAbsent(CharFrame.TimelineEvent.TimelineKey.GRAND_RULER))
                        && (!((OptionButton) reminders.notifications[1]).isVisible() || reminders.selectedNation.inventory.isAbsent(CharFrame.TimelineEvent.TimelineKey.GRAND_RULER_VOTING))) {
                    int openTasks = reminders.selectedNation.weapon.countPendingFor(reminders.getGame().getWorld(), reminders.selectedNation);
                    if (!((OptionButton) reminders.notifications[2]).isVisible() || openTasks <= 0) {
                        int openChecks = reminders.selectedNation.inventory.countPending();
                        if ((!((OptionButton) reminders.notifications[3]).isVisible() || openChecks <= 0)
                                && (!((OptionButton) reminders.notifications[4]).isVisible() || reminders.selectedNation.inventory.isAbsent(CharFrame.TimelineEvent.TimelineKey.TAX_SEASON))
                                && (!((OptionButton) reminders.notifications[5]).isVisible() || reminders.selectedNation.inventory.isAbsent(CharFrame.TimelineEvent.TimelineKey.TAX_INCOME))
                                && (!((OptionButton) reminders.notifications[6]).isVisible() || reminders.selectedNation.inventory.isAbsent(CharFrame.TimelineEvent.TimelineKey.NO_RESEARCH))
                                && (!((OptionButton) reminders.notifications[7]).isVisible() || reminders.selectedNation.inventory.isAbsent(CharFrame.TimelineEvent.TimelineKey.LOW_ON_FOOD))
                                && (!((OptionButton) reminders.notifications[8]).isVisible() || reminders.selectedNation.inventory.isAbsent(CharFrame.TimelineEvent.TimelineKey.UNHAPPY_RESIDENTS))) {
                            hasReminders = false;
                        }
                    }
                }
            } else {
                hasReminders = false;
            }
            // Outside auto turn, the dialog opens if the confirmEndTurn setting is on or any
            // warning is true. Otherwise the game is stopped at once.
            if (!game.isAutoTurn() && (((GameSettings) ((ManagerSetImpl) SceneHost.SceneGlobals.gameService).firstPart).confirmEndTurn || isUnmovedUnits || isActionsAvailableAfterMove || hasReminders)) {
                Overlays.dismissOne(TutorialScenarios.flag139, null);
                EndTurnDialog dialog = battleUI.transitionPanel;
                // The header is hidden only when all three warnings are false, which means the
                // dialog opened solely because of confirmEndTurn.
                VisibilityState headerState = !isUnmovedUnits && !isActionsAvailableAfterMove && !hasReminders ? VisibilityState.INVISIBLE_GONE : VisibilityState.VISIBLE;
                dialog.header.setVisibility(headerState);
                dialog.noActionsWarning.setVisibility(isUnmovedUnits ? VisibilityState.VISIBLE : VisibilityState.INVISIBLE_GONE);
                dialog.unmovedWarning.setVisibility(isActionsAvailableAfterMove ? VisibilityState.VISIBLE : VisibilityState.INVISIBLE_GONE);
                dialog.unreadWarning.setVisibility(hasReminders ? VisibilityState.VISIBLE : VisibilityState.INVISIBLE_GONE);
                Layouts.debugOverlay.show(battleUI.transitionPanel);
            } else {
                // updateView runs after stopGame so the screen shows the stopped state. Both
                // tutorial flags are dismissed here, but only flag139 on the dialog path.
                game.stopGame();
                battleUI.updateView();
                Overlays.dismissOne(TutorialScenarios.flag139, null);
                Overlays.dismissOne(TutorialScenarios.flag140, null);
            }
        }

    }

    @Override
    
    public final void onReset() {
        ((BattleScreen.ActionOwner)this.owner).screen.onFinished();
    }

    @Override
    
    public final void onRedo() {
        // The collapsed toolbar's single action routes here, so redo becomes
        // select-next-idle-unit.
        if (this.skipMode) {
            ((BattleScreen.ActionOwner)this.owner).selectNextIdleUnit();
        } else {
            BattleScreen battleUI = ((BattleScreen.ActionOwner)this.owner).screen;
            battleUI.dialogs.closeTop();
            Overlays.dismissOne(TutorialScenarios.actionHint, null);
            // Unlike onUndo, only phase 0 is excluded, and the top dialog and hint are already
            // dismissed before this check.
            if (battleUI.phase != 0) {
                AiHost game = battleUI.game;
                boolean isActionsAvailable = game.getCallback().getOwner().isNotEmpty();
                // Nothing is reset when the callback owner is empty, so repeated presses on an
                // empty owner are harmless no-ops.
                if (isActionsAvailable) {
                    battleUI.clearSelection();
                    battleUI.onJoined();
                    // The full form calls cancel() here, while onCancel calls clearState().
                    game.cancel();
                    battleUI.updateView();
                }

            }
        }
    }

    @Override
    
    public final void onCancel() {
        // The reduced form does nothing here. The full form undoes one step; onRedo does
        // undo-all.
        if (!this.skipMode) {
            BattleScreen battleUI = ((BattleScreen.ActionOwner)this.owner).screen;
            battleUI.dialogs.closeTop();
            Overlays.dismissOne(TutorialScenarios.actionHint, null);
            if (battleUI.phase != 0) {
                AiHost game = battleUI.game;
                boolean isActionsAvailable = game.getCallback().getOwner().isNotEmpty();
                if (isActionsAvailable) {
                    battleUI.clearSelection();
                    battleUI.onJoined();
                    game.clearState();
                    battleUI.updateView();
                }

            }
        }
    }

    @Override
    
    public final void onDismiss() {
        // The full form selects the next idle unit here. The collapsed form does it through onRedo
        // instead.
        if (!this.skipMode) {
            ((BattleScreen.ActionOwner)this.owner).selectNextIdleUnit();
        }

    }
}
