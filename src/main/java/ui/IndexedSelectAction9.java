/*
 * On deactivation, casts the stored callback to BattleScreen.BattleCallback and asks its screen to
 * show panel 9 for the action panel's unit, then resets the panel; any other callback type throws
 * ClassCastException.
 */
package ui;

import app.menu3.Dropdown;
import unit.Unit;
import app.battle.BattleScreen;

public final class IndexedSelectAction9 extends Dropdown.ToggleAdapter {

    public final ActionPanel settlement;
    public final ActionPanel.ActionCallback callback;
    public IndexedSelectAction9(ActionPanel settlement, ActionPanel.ActionCallback callback) {
        this.settlement = settlement;
        this.callback = callback;
    }
    @Override
    public final void onDeactivate() {
        Unit unit = settlement.unit;
        ((BattleScreen.BattleCallback) callback).screen.showPanel(unit, 9);
        ActionPanel.resetPanel(settlement);
    }
}
