/*
 * Closes a fertility festival dialog when its Cancel entry is deactivated.
 */
package ui;

import app.game2.TutorialScenarios;
import app.menu3.Dropdown;
import app.overlay.Overlays;

public final class FestivalCloseAction extends Dropdown.ToggleAdapter {

    public final FertilityFestivalDialog dialog;
    public FestivalCloseAction(FertilityFestivalDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public final void onDeactivate() {
        // The matching tutorial overlay is dismissed before the dialog closes.
        Overlays.dismissOne(TutorialScenarios.flag149, null);
        this.dialog.close();
    }
}
