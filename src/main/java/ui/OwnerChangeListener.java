package ui;

import app.ui6.Layouts;
import game.data.Estate;

/**
 * Listener of the characteristics panel opened from the build dialog: the estate chosen there is
 * offered for demolition in the dialog's settlement.
 */
public final class OwnerChangeListener implements CharacteristicsPanel.EntityListener {
    public final BuildDialog owner;

    public OwnerChangeListener(final BuildDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onEntityChosen(final Estate estate) {
        final DemolishDialog dialog = this.owner.actionPanel;
        // The demolish dialog is refreshed only when its settlement or estate changes.
        if (this.owner.settlement != dialog.selectedTarget || estate != dialog.selectedUnit) {
            dialog.selectedTarget = this.owner.settlement;
            dialog.selectedUnit = estate;
            dialog.refreshOutcome();
        }
        Layouts.debugOverlay.show(dialog);
    }

    @Override
    public final void onCancel() {
    }
}
