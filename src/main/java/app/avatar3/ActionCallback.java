package app.avatar3;

import app.render4.VoidCallback.MainThreadVoidCallback;
import app.ui6.ErrorDialogs;
import app.ui9.EnabledState;

/**
 * Completes the captured select action: hides the captured view, then reports the outcome.
 */
public final class ActionCallback extends MainThreadVoidCallback {

    public final ChatList.ListLookup.Binder.SelectAction owner;

    @Override
    public final void dispatchSuccess() {

        // Hidden on both paths so it never stays up after the call ends.
        owner.captured.hide();

        final ChatList.Listener listener = ((SelectionHandler) owner.binder.list.handler).request.callback;

        // With no listener the selection is not reported, but the host still refreshes.
        if (listener != null) {
            listener.onSelect(owner.capturedUser);
        }

        owner.binder.list.host.refresh();
    }

    @Override
    public final void dispatchFailure(final Exception cause) {

        owner.captured.hide();
        ErrorDialogs.showErrorPopup(cause, null);

        // Re-enables the host after failure so the user can try again.
        owner.binder.list.host.setEnabledState(0, EnabledState.ENABLED_HIGHLIGHTED);
    }

    public ActionCallback(final ChatList.ListLookup.Binder.SelectAction owner) {
        this.owner = owner;
    }
}
