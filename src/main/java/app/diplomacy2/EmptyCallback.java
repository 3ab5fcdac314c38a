/*
 * This dialog marker's cancel handler does nothing, so cancelling triggers no action.
 */
package app.diplomacy2;

import ui.BaseDialog;

public final class EmptyCallback implements BaseDialog.Marker {

    @Override
    public void onCancel() {
    }
}
