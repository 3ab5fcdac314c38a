/*
 * Cancel handler for AbandonDialog: when the toggle deactivates, it refreshes the dialog it was
 * built with.
 */
package ui;

import app.menu3.Dropdown;

public final class CancelAbandonAction extends Dropdown.ToggleAdapter {

    public final AbandonDialog abandonDialog;
    public final AbandonDialog.Listener listener;

    public CancelAbandonAction(AbandonDialog abandonDialog, AbandonDialog.Listener listener) {
        this.abandonDialog = abandonDialog;
        this.listener = listener;
    }

    @Override
    public final void onDeactivate() {
        this.abandonDialog.refresh();
    }
}
