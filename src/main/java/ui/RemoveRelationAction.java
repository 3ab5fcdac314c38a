package ui;

import app.menu3.Dropdown;
import unit.Unit;

/**
 * Abandon button of the abandon dialog: the settlement is given up and becomes neutral, then the
 * dialog closes.
 */
public final class RemoveRelationAction extends Dropdown.ToggleAdapter {

    public final AbandonDialog dialog;
    public final AbandonDialog.Listener listener;

    public RemoveRelationAction(AbandonDialog dialog, AbandonDialog.Listener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public final void onDeactivate() {
        final AbandonDialog dialog = this.dialog;
        final Unit settlement = dialog.settlement;
        dialog.parent.getCallback().detach(settlement);
        dialog.parent.getCallback().apply();
        dialog.close();
        this.listener.onCancel();
    }
}
