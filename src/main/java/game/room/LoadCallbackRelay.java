/*
 * Finishes a WorldSession reload once its MatchLoader reload has completed. Under the session's
 * lock it takes the queued callbacks, clears the queue, stamps lastSync and sets ready; it then
 * notifies each callback outside the lock. Success leaves ready false, and failure sets it true
 * and passes the error to every queued callback.
 */
package game.room;

import app.render4.VoidCallback;
import app.store2.ObjectList;
import app.time.Session;

public final class LoadCallbackRelay extends VoidCallback.MainThreadVoidCallback {
    public final SessionLoadCallback wrapper;
    public LoadCallbackRelay(SessionLoadCallback sessionLoadCallback) {
        this.wrapper = sessionLoadCallback;
    }

    @Override public final void dispatchSuccess() {
        ObjectList pendingCallbacks;
        synchronized (this.wrapper.session.lock) {
            WorldSession session = this.wrapper.session;
            pendingCallbacks = session.pendingCallbacks;
            // Nulling the list under the lock means the next requestLoad starts a fresh fetch, and
            // any callback added after this point joins that fetch instead of this batch.
            session.pendingCallbacks = null;
            session.lastSync = Session.now();
            this.wrapper.session.ready = false;
        }

        // Callbacks are invoked after the lock is released, so none of them runs while the
        // session's lock is held.
        if (pendingCallbacks != null) {
            for (int i = 0; i < pendingCallbacks.size; ++i) {
                ((VoidCallback) pendingCallbacks.get(i)).onSuccess();
            }
        }
    }

    @Override public final void dispatchFailure(Exception caught) {
        ObjectList pendingCallbacks;
        synchronized (this.wrapper.session.lock) {
            WorldSession session = this.wrapper.session;
            pendingCallbacks = session.pendingCallbacks;
            session.pendingCallbacks = null;
            session.lastSync = Session.now();
            this.wrapper.session.ready = true;
        }

        if (pendingCallbacks != null) {
            for (int i = 0; i < pendingCallbacks.size; ++i) {
                ((VoidCallback) pendingCallbacks.get(i)).onFailure(caught);
            }
        }
    }
}
