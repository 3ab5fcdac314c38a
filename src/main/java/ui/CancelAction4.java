/*
 * On deactivation, dismisses the tutorial overlay registered under flag147 and then hides the
 * owning DistributeMoneyDialog.
 */
package ui;

import app.menu3.Dropdown;
import app.game2.TutorialScenarios;
import app.overlay.Overlays;

// === CANCEL ACTION ===
public final class CancelAction4 extends Dropdown.ToggleAdapter {
    public final DistributeMoneyDialog owner;

    public CancelAction4(DistributeMoneyDialog distributeMoneyDialog) {
        this.owner = distributeMoneyDialog;
    }

    @Override
    public final void onDeactivate() {
        Overlays.dismissOne(TutorialScenarios.flag147, null);
        this.owner.hide();
    }
}
