/*
 * Main-thread completion handler for a save started from a SelectAction. Both outcomes first call
 * dismiss on the owner's captured object. Success then reports the captured user to the save
 * request's listener and runs the host action. Failure shows an error popup and sets host item 0
 * back to ENABLED_HIGHLIGHTED.
 */
package app.avatar3;

import app.render4.VoidCallback.MainThreadVoidCallback;
import app.ui6.ErrorDialogs;
import app.ui9.EnabledState;

public final class ActionCallback extends MainThreadVoidCallback {

    public final SaveRequest.ListLookup.Binder.SelectAction owner;

    @Override
    public final void dispatchSuccess() {

        owner.captured.dismiss();

        // The list handler must be an ItemSaveRequest, or this cast throws; a null listener only
        // skips the notice.
        final SaveRequest.Listener listener = ((ItemSaveRequest) owner.binder.list.handler).request.callback;

        if (listener != null) {
            listener.onSaved(owner.capturedUser);
        }

        // Runs after the listener, so the host action sees whatever the listener changed.
        owner.binder.list.host.dispatchAction();
    }

    @Override
    public final void dispatchFailure(final Exception cause) {

        owner.captured.dismiss();
        ErrorDialogs.showErrorPopup(cause, null);

        owner.binder.list.host.setItemState(0, EnabledState.ENABLED_HIGHLIGHTED);
    }

    public ActionCallback(final SaveRequest.ListLookup.Binder.SelectAction owner) {
        this.owner = owner;
    }
}
