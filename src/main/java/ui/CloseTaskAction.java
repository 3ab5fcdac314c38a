/*
 * On deactivation, selects the panel's unit on the battle screen with a flags value of 7 and then
 * resets the panel. The callback must be a BattleCallback, or the cast throws ClassCastException.
 */
package ui;

import app.battle.BattleScreen.BattleCallback;
import app.menu3.Dropdown;
import unit.Unit;

// === CLOSE TASK ACTION ===
public final class CloseTaskAction extends Dropdown.ToggleAdapter {
    public final ActionPanel panel;
    public final ActionPanel.ActionCallback callback;

    public CloseTaskAction(ActionPanel panel, ActionPanel.ActionCallback callback) {
        this.panel = panel;
        this.callback = callback;
    }

    @Override
    public final void onDeactivate() {
        ActionPanel panelRef = this.panel;
        Unit cityOrGroup = panelRef.unit;
        int flags = 7;
        ((BattleCallback) this.callback).screen.selectUnit(cityOrGroup, flags);
        ActionPanel.resetPanel(panelRef);
    }
}
