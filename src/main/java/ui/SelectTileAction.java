/*
 * On deactivation, dismisses a tutorial overlay and calls the battle screen's showPanel with the
 * ActionPanel's unit and 11. It then resets the ActionPanel. The callback must be a
 * BattleScreen.BattleCallback.
 */
package ui;

import app.battle.BattleScreen;
import app.game2.TutorialScenarios;
import app.menu3.Dropdown;
import app.overlay.Overlays;
import unit.Unit;

public final class SelectTileAction extends Dropdown.ToggleAdapter {

    public final ActionPanel dialog;

    public final ActionPanel.ActionCallback owner;

    public SelectTileAction(ActionPanel panel, ActionPanel.ActionCallback cb) {
        dialog = panel;
        owner = cb;
    }

    @Override
    public final void onDeactivate() {
        Overlays.dismissOne(TutorialScenarios.flag124, null);
        final Unit u = dialog.unit;
        ((BattleScreen.BattleCallback) owner).screen.showPanel(u, 11);
        ActionPanel.resetPanel(dialog);
    }
}
