package ui;

import app.battle.BattleScreen;
import app.menu3.Dropdown;

/**
 * Button action that steps the selection one level down, from the panel's unit back to its tile,
 * then resets the panel.
 */
public final class ShowTileAction extends Dropdown.ToggleAdapter {

    public final ActionPanel panel;

    public final ActionPanel.ActionCallback callback;

    public ShowTileAction(ActionPanel panel, ActionPanel.ActionCallback callback) {
        this.panel = panel;
        this.callback = callback;
    }

    @Override
    public final void onDeactivate() {
        ((BattleScreen.BattleCallback) this.callback).screen.cancelAction();
        ActionPanel.resetPanel(this.panel);
    }
}
