/*
 * Follows the same steps as the other battle actions, with lockItem as the order. The unit comes
 * from the panel, the screen from the callback, and apply and onJoined run before the panel
 * resets.
 */
package ui;

import app.battle.BattleScreen;
import app.menu3.Dropdown;
import unit.Unit;

/**
 * Button action that heals or repairs the panel's unit and applies it, then resets the panel.
 */
public final class HealRepairAction extends Dropdown.ToggleAdapter {

    public final ActionPanel owner;

    public final ActionPanel.ActionCallback callback;

    public HealRepairAction(ActionPanel owner, ActionPanel.ActionCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void onDeactivate() {
        final ActionPanel panel = this.owner;
        final Unit unit = panel.unit;
        // This cast fails with ClassCastException unless the callback is a
        // BattleScreen.BattleCallback.
        final BattleScreen screen = ((BattleScreen.BattleCallback) this.callback).screen;
        screen.game.getCallback().lockItem(unit);
        screen.game.getCallback().apply();
        screen.onJoined();
        ActionPanel.resetPanel(panel);
    }
}
