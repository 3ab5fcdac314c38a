/*
 * Adapts a main-thread void callback to an invite send task's Completion: success and failure both
 * end in onComplete, so the sender learns only that the send finished, and failures are logged
 * with their cause first.
 */
package app.chat;

import app.log2.Log2;
import app.render4.VoidCallback;

public final class InvitationCallback
        extends VoidCallback.MainThreadVoidCallback {

    public final InviteDialog.SendTask.Completion callback;

    public InvitationCallback(
            InviteDialog.SendTask.Completion callback) {
        this.callback = callback;
    }

    @Override
    public final void dispatchSuccess() {
        // Report a successful invitation
        callback.onComplete();
    }

    @Override
    public final void dispatchFailure(Exception e) {
        // Log the error
        Log2.errorCause("Error sending invitation.", e);

        // Report completion
        callback.onComplete();
    }
}
