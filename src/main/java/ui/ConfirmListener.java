/*
 * Bridges a menu action and a dialog cancel to a SettlementScreen listener: confirming and
 * cancelling are each forwarded to the matching listener method.
 */
package ui;

import app.game2.TutorialScenarios;
import app.overlay.Overlays;
import ui.menu.MenuBase;

public final class ConfirmListener implements MenuBase.OnActionListener, BaseDialog.Marker {

    public final SettlementScreen.SettlementListener listener;
    public ConfirmListener(SettlementScreen.SettlementListener listener) {
        this.listener = listener;
    }
    @Override
    public final void onAction() {
        // A tutorial overlay is dismissed first, so it is gone before the confirm handler runs.
        Overlays.dismissOne(TutorialScenarios.flag129, null);
        listener.onConfirm();
    }

    /**
     * Closing the dialog passes the cancel on to the settlement listener.
     */
    @Override
    public final void onCancel() {
        listener.onCancel();
    }
}
