/*
 * Follows up a change to one contact: on success it requests a full, non-reset sync that reports
 * to the caller's callback; on failure it writes the saved muted value back onto the contact
 * before reporting the cause.
 */
package app.talk;

import app.render4.VoidCallback;
import app.social.Contact;

public final class ShowCallback extends VoidCallback.MainThreadVoidCallback {
    public final TalkManager talk;
    public final VoidCallback callback;
    public final Contact contact;
    public final boolean muted;

    /**
     * Create a callback.
     */
    public ShowCallback(TalkManager talk, VoidCallback callback, Contact contact, boolean muted) {
        super();
        this.talk = talk;
        this.callback = callback;
        this.contact = contact;
        this.muted = muted;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void dispatchSuccess() {
        talk.requestSync(callback, false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void dispatchFailure(Exception cause) {
        // Restores the value captured at construction, so the contact keeps that flag after a
        // failed request.
        contact.muted = muted;
        callback.onFailure(cause);
    }

}
