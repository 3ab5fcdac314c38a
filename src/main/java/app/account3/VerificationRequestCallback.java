/*
 * Continues a verification request on the main thread once a discussion state arrives. On success
 * it posts a fixed verification request message through fetchRemote with a SendRequestCallback. On
 * failure it closes the wait dialog and shows an error popup.
 */
package app.account3;

import app.render4.Callback;
import app.ui6.ErrorDialogs;
import app.ui6.ErrorDialogs.LabelPanel;
import app.talk.TalkManager;

public final class VerificationRequestCallback extends Callback.MainThreadCallback {

    public final ChangePasswordCallback owner;
    public final LabelPanel dialog;

    public VerificationRequestCallback(ChangePasswordCallback owner, LabelPanel dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override public final void dispatchSuccess(Object value) {
        TalkManager.DiscussionState object = (TalkManager.DiscussionState)value;
        // The dialog stays open here; the SendRequestCallback receives this callback, whose dialog
        // field is public.
        object.fetchRemote(new SendRequestCallback(this), "{BOLD}Request{/BOLD}: Verification{WRAP}{WRAP}I would like my account to be verified. Thank you!", null, null);
    }

    @Override public final void dispatchFailure(Exception e) {
        dialog.dismiss();
        ErrorDialogs.showErrorPopup(e, null);
    }
}
