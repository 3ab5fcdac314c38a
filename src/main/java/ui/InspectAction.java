/*
 * Opens a read-only inspect dialog: a fresh dialog is built for each press, filled with the
 * panel's unit, and shown on the debug overlay before the action panel is reset.
 */
package ui;

import app.battle.BattleScreen;
import app.menu3.Dropdown;
import app.ui6.Layouts;
import unit.Unit;
import unit.UnitType;

/**
 * Button action that opens the inspect dialog on the panel's unit, then resets the panel.
 */
public final class InspectAction extends Dropdown.ToggleAdapter {

    public final ActionPanel panel;

    public final ActionPanel.ActionCallback callback;

    public InspectAction(ActionPanel panel, ActionPanel.ActionCallback callback) {
        this.panel = panel;
        this.callback = callback;
    }

    @Override
    public final void onDeactivate() {
        final ActionPanel panelRef = this.panel;
        final Unit unit = panelRef.unit;
        final BattleScreen screen = ((BattleScreen.BattleCallback) this.callback).screen;
        // Passing false for selectable keeps the type button disabled, and both listener methods
        // are empty, so neither closing the dialog nor pressing the type reports anything back.
        final RelationInfoPanel dialog = new RelationInfoPanel(screen.game, new RelationInfoPanel.RelationInfoPanelListener() {

            @Override
            public void onChange(UnitType relation) {
            }

            @Override
            public void onCancel() {
            }
        }, false);
        // The unit is set before show, so the dialog opens filled in; the constructor itself
        // leaves it empty.
        dialog.setSelectedRelation(unit);
        Layouts.debugOverlay.show(dialog);
        ActionPanel.resetPanel(panelRef);
    }
}
