/*
 * On deactivation, dismisses the tutorial overlay under flag108 and passes the panel's unit to the
 * battle screen's tipDialog with setSettlement. It then shows that dialog through
 * Layouts.debugOverlay and resets the panel last.
 */
package ui;

import app.battle.BattleScreen;
import app.battle.BattleScreen.BattleCallback;
import app.menu3.Dropdown;
import app.game2.TutorialScenarios;
import app.overlay.Overlays;
import app.ui6.Layouts;
import unit.Unit;

// === RELEASE TASK ACTION ===
public final class ViewSettlementAction extends Dropdown.ToggleAdapter {
    public final ActionPanel panel;
    public final ActionPanel.ActionCallback callback;

    public ViewSettlementAction(ActionPanel panel, ActionPanel.ActionCallback callback) {
        this.panel = panel;
        this.callback = callback;
    }

    @Override
    public final void onDeactivate() {
        Overlays.dismissOne(TutorialScenarios.flag108, null);
        ActionPanel panelRef = this.panel;
        Unit cityOrGroup = panelRef.unit;
        // The callback must be a BattleCallback, or this cast throws ClassCastException.
        BattleScreen battleScreen = ((BattleCallback) this.callback).screen;
        battleScreen.tipDialog.setSettlement(cityOrGroup);
        Layouts.debugOverlay.show(battleScreen.tipDialog);
        ActionPanel.resetPanel(panelRef);
    }
}
