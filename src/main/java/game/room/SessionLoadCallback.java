/*
 * First step of WorldSession.requestLoad. It stores a fetched non-null GameRecord on the session
 * and then chains a reload of the session's MatchLoader, whose outcome LoadCallbackRelay delivers
 * to the queued callbacks. If this fetch fails, the queued callbacks are drained here with the
 * error, ready is set true and lastSync is stamped, without reloading the match.
 */
package game.room;

import app.render4.Callback;
import app.render4.VoidCallback;
import app.standings.GameRecord;
import app.store2.ObjectList;
import app.time.Session;

public final class SessionLoadCallback extends Callback.MainThreadCallback {
    public final WorldSession session;
    public SessionLoadCallback(WorldSession worldSession) {
        this.session = worldSession;
    }

    @Override public final void dispatchSuccess(Object value) {
        GameRecord worldInfo = (GameRecord) value;
        WorldSession target = this.session;
        if (worldInfo != null) {
            target.worldInfo = worldInfo;
        }
        // A null record keeps the previous worldInfo but still triggers the match reload.
        target.loader.scheduleLoad(new LoadCallbackRelay(this));
    }

    @Override public final void dispatchFailure(Exception caught) {
        ObjectList pendingCallbacks;
        synchronized (this.session.lock) {
            WorldSession target = this.session;
            pendingCallbacks = target.pendingCallbacks;
            target.pendingCallbacks = null;
            target.lastSync = Session.now();
            this.session.ready = true;
        }

        if (pendingCallbacks != null) {
            for (int i = 0; i < pendingCallbacks.size; ++i) {
                ((VoidCallback) pendingCallbacks.get(i)).onFailure(caught);
            }
        }
    }
}
