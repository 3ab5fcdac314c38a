/*
 * A toggle that, when deactivated, dismisses the tutorial overlay for flag123 and shows the battle
 * screen's settlement dialog for the unit held by the presenting action panel, then resets that
 * panel. The host must be a BattleScreen.BattleCallback because onDeactivate casts it back.
 */
package ui;

import app.game2.TutorialScenarios;
import app.menu3.Dropdown;
import app.battle.BattleScreen;
import app.ui6.Layouts;
import app.overlay.Overlays;
import unit.Unit;

public final class SettlementSelectAction extends Dropdown.ToggleAdapter {
    public final ActionPanel presenter;
    public final ActionPanel.ActionCallback host;

    public SettlementSelectAction(ActionPanel presenter, BattleScreen.BattleCallback host) {
        super();
        this.presenter = presenter;
        this.host = host;
    }

    @Override
    public final void onDeactivate() {
        Overlays.dismissOne(TutorialScenarios.flag123, null);

        final ActionPanel presenter = this.presenter;
        final Unit settlement = presenter.unit;
        final BattleScreen screen = ((BattleScreen.BattleCallback) host).screen;
        final SettlementScreen infoPanel = screen.tipDialog;
        // The dialog is handed the unit only when it differs, so reopening it for the same
        // settlement skips setSettlement.
        if (settlement != infoPanel.settlement) {
            infoPanel.setSettlement(settlement);
        }
        Layouts.debugOverlay.show(screen.tipDialog);

        // The reset comes last, after the presenter's unit has been read.
        ActionPanel.resetPanel(presenter);
    }

}
