/*
 * Turns a resolved one-to-one topic into an open DiscussionState for the caller. If the manager
 * has no entry for the topic yet, it first creates one locally from a new session.
 */
package app.talk;

import account.UserId;
import app.error.UncheckedException;
import app.render4.Callback;
import app.social.Contact;
import app.social.Session;
import app.social.TopicRef;

/**
 * Opens the discussion once its topic is known.
 */
public final class StartTalkCallback extends Callback.MainThreadCallback {
    public final TalkManager talk;
    public final UserId userId;
    public final Callback callback;

    /**
     * Create a callback.
     */
    public StartTalkCallback(TalkManager talk, UserId userId, Callback.MainThreadCallback callback) {
        super();
        this.talk = talk;
        this.userId = userId;
        this.callback = callback;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void dispatchSuccess(Object result) {
        TopicRef entryId = (TopicRef) result;
        // The topic is unknown locally, as after a remote lookup; group topics and talks with
        // oneself are refused with an exception.
        if (talk.findEntry(entryId) == null) {
            if (entryId.getKind().isMany()) {
                throw new UncheckedException("Not a user-2-user discussion.");
            }
            if (talk.userId.equals(userId)) {
                throw new UncheckedException("You cannot start a talk with yourself.");
            }
            Session session = new Session(new Session.SessionKey(entryId, talk.userId));
            session.target = userId;
            session.status = null;
            session.owner = null;
            session.active = true;
            Contact entry = Contact.fromSession(session);
            talk.entries.put(entryId, entry);
        }
        // The state is built only after the entry is stored, because the DiscussionState
        // constructor reads the entry's lastSeen through findEntry.
        TalkManager.DiscussionState discussion = talk.new DiscussionState(entryId);
        callback.onSuccess(discussion);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void dispatchFailure(Exception cause) {
        callback.onFailure(cause);
    }

}
