/*
 * On deactivation, logs an error through Log2 with a new UncheckedException attached as its cause.
 * It then resets the ActionPanel it was built with, using ActionPanel.resetPanel.
 */
package ui;

import app.battle.BattleScreen;
import app.error.UncheckedException;
import app.log2.Log2;
import app.menu3.Dropdown;
import unit.Unit;

public final class SettleAction extends Dropdown.ToggleAdapter {

    public final ActionPanel dialog;

    public final ActionPanel.ActionCallback owner;

    public SettleAction(ActionPanel panel, ActionPanel.ActionCallback cb) {
        dialog = panel;
        owner = cb;
    }

    @Override
    public final void onDeactivate() {
        final Unit u = dialog.unit;
        Log2.errorCause("Not Available (needs impl.)", new UncheckedException("Missing Implementation"));
        ActionPanel.resetPanel(dialog);
    }
}
