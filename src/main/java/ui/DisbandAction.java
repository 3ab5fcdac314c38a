/*
 * On deactivation, dismisses a tutorial overlay, passes the ActionPanel's unit to the battle
 * screen's retreat dialog, shows that dialog through Layouts.debugOverlay and resets the panel.
 */
package ui;

import app.battle.BattleScreen;
import app.game2.TutorialScenarios;
import app.menu3.Dropdown;
import app.overlay.Overlays;
import app.ui6.Layouts;
import unit.Unit;

public final class DisbandAction extends Dropdown.ToggleAdapter {

    public final ActionPanel dialog;

    public final ActionPanel.ActionCallback owner;

    public DisbandAction(ActionPanel panel, ActionPanel.ActionCallback cb) {
        dialog = panel;
        owner = cb;
    }

    @Override
    public final void onDeactivate() {
        Overlays.dismissOne(TutorialScenarios.flag106, null);
        final Unit u = dialog.unit;
        // The callback must be a BattleScreen.BattleCallback, because its screen owns the retreat
        // dialog.
        BattleScreen s = ((BattleScreen.BattleCallback) owner).screen;
        s.retreatDialog.updateSelection(u);
        Layouts.debugOverlay.show(s.retreatDialog);
        ActionPanel.resetPanel(dialog);
    }
}
