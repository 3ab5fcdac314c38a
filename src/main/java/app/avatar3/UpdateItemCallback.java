/*
 * Main-thread callback for a fetch that yields an ImageEntry. Failure closes the loading dialog
 * and shows an error popup. Success closes the dialog and shows a SaveRequest for the existing
 * item, carrying the entry's metadata Assembly.
 */
package app.avatar3;

import app.avatar2.Assembly;
import app.avatar2.ImageEntry;
import app.avatar2.RankedUser;
import app.daemon.ManagerSet;
import app.render4.Callback;
import app.ui6.ErrorDialogs;
import app.ui6.Layouts;

public final class UpdateItemCallback extends Callback.MainThreadCallback {
    public final ErrorDialogs.LabelPanel loadingDialog;
    public final SaveRequest.Listener callback;
    public final ManagerSet context;
    public final RankedUser item;

    @Override
    public final void dispatchFailure(Exception result) {
        this.loadingDialog.dismiss();
        ErrorDialogs.showErrorPopup(result, null);
    }

    @Override
    public final void dispatchSuccess(Object result) {
        ImageEntry result1 = (ImageEntry) result;
        this.loadingDialog.dismiss();
        Assembly metadata = result1.metadata;
        // Unlike CreateItemCallback, the item here is the one given at construction, and the
        // Assembly comes from the fetched entry rather than null.
        SaveRequest request = new SaveRequest(this.context, this.item, metadata);
        request.callback = this.callback;
        Layouts.debugOverlay.show(request);
    }

    public UpdateItemCallback(ErrorDialogs.LabelPanel panel, EditStateListener callback, ManagerSet context, RankedUser item) {
        this.loadingDialog = panel;
        this.callback = callback;
        this.context = context;
        this.item = item;
    }
}
