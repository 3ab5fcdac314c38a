/*
 * Completes a SyncCallback round after the extra notice and group lookups finish. On success it
 * appends the fetched group sessions to the sync's session list and applies everything; on failure
 * it releases the manager's pending sync callbacks with the cause.
 */
package app.talk;

import app.ids.IdCache;
import app.loader.Loader;
import app.render4.VoidCallback;
import app.social.Session;
import app.store2.ObjectList;
import app.time.Clock;

public final class ResultCallback extends VoidCallback.MainThreadVoidCallback {
    public final SyncCallback sync;
    public final Loader.SlotHolder groups;
    public final Loader.SlotHolder batch;

    public ResultCallback(SyncCallback sync, Loader.SlotHolder holder2, Loader.SlotHolder holder1) {
        super();
        this.sync = sync;
        // The constructor takes (sync, groups, batch); SyncCallback passes the group slot before
        // the notice slot.
        this.groups = holder2;
        this.batch = holder1;
    }

    @Override
    public final void dispatchSuccess() {
        // The group slot is only spawned as a child when SyncCallback found unknown group topics.
        if (groups.value != null) {
            for (int i = 0; i < ((IdCache) groups.value).list.size; i++) {
                ((IdCache) sync.sessions.value).add((Session) ((IdCache) groups.value).get(i));
            }
        }
        TalkManager.applySync(sync.talk, sync.reset, (IdCache) batch.value, (IdCache) sync.sessions.value, (IdCache) sync.invitations.value);
    }

    @Override
    public final void dispatchFailure(Exception cause) {
        // Same release as at the end of applySync, but dirty is set, which makes maybeSync wait an
        // extra 90 s before it starts another sync.
        ObjectList<VoidCallback> pending;
        synchronized (sync.talk.lock) {
            pending = sync.talk.pendingCallbacks;
            sync.talk.pendingCallbacks = null;
            sync.talk.lastSyncTime = Clock.now();
            sync.talk.dirty = true;
        }
        if (pending != null) {
            for (int i = 0; i < pending.size; i++) {
                pending.get(i).onFailure(cause);
            }
        }
    }
}
