/*
 * Wraps an EmptyActionListener as a BaseDialog.Marker and keeps it as the delegate. Cancel
 * notifications are ignored.
 */
package ui;

import app.diplomacy2.EmptyActionListener;

public final class CloseListenerAdapter implements BaseDialog.Marker {

    public final RenameNationDialog.Marker delegate;

    public CloseListenerAdapter(EmptyActionListener lis) {
        delegate = lis;
    }

    @Override
    public void onCancel() {
    }
}
