/*
 * Receives the outcome of the erase call. A failure dismisses the wait panel and shows the error.
 * A success leaves the panel visible and enqueues an EraseCompleteRunnable, which dismisses the
 * panel when it runs.
 */
package app.account3;

import app.render4.VoidCallback;
import app.runtime.AppRegistry;
import app.ui6.ErrorDialogs;

public final class EraseResultCallback extends VoidCallback.MainThreadVoidCallback {
    public final ErrorDialogs.LabelPanel panel;
    public final EraseProgressListener progressListener;

    public EraseResultCallback(EraseProgressListener eraseProgressListener, ErrorDialogs.LabelPanel labelPanel) {
        this.progressListener = eraseProgressListener;
        this.panel = labelPanel;
    }

    @Override
    public final void dispatchFailure(Exception e) {
        this.panel.dismiss();
        ErrorDialogs.showErrorPopup(e, null);
    }

    @Override
    public final void dispatchSuccess() {
        AppRegistry.SystemAccess.enqueue(new EraseCompleteRunnable(this));
    }
}
