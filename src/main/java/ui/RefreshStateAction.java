/*
 * On deactivation, dismisses the tutorial overlay under flag111 and refreshes the battle screen's
 * status. It then hands the panel's active view to the unit panel through setNation, shows that
 * unit panel via Layouts.debugOverlay, and finally resets the panel.
 */
package ui;

import app.battle.BattleScreen;
import app.battle.BattleScreen.BattleCallback;
import app.menu3.Dropdown;
import app.game2.TutorialScenarios;
import app.overlay.Overlays;
import app.ui6.Layouts;
import app.model3.Unit;

// === REFRESH STATE ACTION ===
public final class RefreshStateAction extends Dropdown.ToggleAdapter {
    public final ActionPanel panel;
    public final ActionPanel.ActionCallback callback;

    public RefreshStateAction(ActionPanel panel, ActionPanel.ActionCallback callback) {
        this.panel = panel;
        this.callback = callback;
    }

    @Override
    public final void onDeactivate() {
        Overlays.dismissOne(TutorialScenarios.flag111, null);
        ActionPanel panelRef = this.panel;
        // Read before resetPanel runs at the end.
        Unit group = panelRef.getActiveView();
        BattleScreen battleScreen = ((BattleCallback) this.callback).screen;
        // Status is refreshed before the unit panel receives its new value and is shown.
        battleScreen.refreshStatus();
        battleScreen.unitPanel.setNation(group);
        Layouts.debugOverlay.show(battleScreen.unitPanel);
        ActionPanel.resetPanel(panelRef);
    }
}
