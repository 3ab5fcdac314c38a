package ui;

import app.battle.BattleScreen;
import app.menu3.Dropdown;
import app.model3.Unit;
import app.ui6.Layouts;

public final class SelectTargetAction extends Dropdown.ToggleAdapter {

    public final ActionPanel screen;

    public final ActionPanel.ActionCallback listener;

    public SelectTargetAction(ActionPanel screen, ActionPanel.ActionCallback listener) {
        this.screen = screen;
        this.listener = listener;
    }

    /**
     * Sends the panel's active unit to the fog layer of the owning battle screen, shows that layer
     * as a dialog, then resets the panel.
     */
    @Override
    public final void onDeactivate() {
        final ActionPanel menu = this.screen;

        final Unit next = menu.getActiveView();

        // The listener field is typed as ActionPanel.ActionCallback, so it is cast back to the
        // BattleCallback the constructor received to reach the battle screen.
        final BattleScreen.BattleCallback outer = (BattleScreen.BattleCallback) this.listener;
        final BattleScreen screen = outer.screen;
        screen.fogLayer.setSelectedNation(next);
        Layouts.debugOverlay.show(screen.fogLayer);

        // Reset runs last so getActiveView above still sees the selection.
        ActionPanel.resetPanel(menu);
    }

}
