package ui;

import app.menu3.Dropdown;

/**
 * Cancel button of the declare-war dialog: closes it, then tells the host.
 */
public final class CloseAction3 extends Dropdown.ToggleAdapter {
    public final DeclareWarDialog dialog;
    public final DeclareWarDialog.Host callback;

    public CloseAction3(DeclareWarDialog dialog, DeclareWarDialog.Host callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public final void onDeactivate() {
        this.dialog.close();
        this.callback.onCancel();
    }
}
