package ui;

import app.nation.RenameNationHandler;

/**
 * Close listener that ignores close events; the handler is only held, not called.
 */
public final class CloseListenerAdapter implements BaseDialog.Marker {

    public final RenameNationDialog.Marker delegate;

    public CloseListenerAdapter(RenameNationHandler lis) {
        delegate = lis;
    }

    @Override
    public void onCancel() {
    }
}
