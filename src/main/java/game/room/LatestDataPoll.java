/*
 * Receives the result of a poll for data newer than a known snapshot and appends it to a
 * WorldLoader's pending queue under the loader's lock. The result is dropped if a full world load
 * is running or the loader's snapshot has changed since the poll was issued. Either way the
 * refresh ends, and the stale flag records whether the poll failed.
 */
package game.room;

import app.ids.IdCache;
import app.ids.Pair.OrderedPair;
import app.ids.TimeUuid;
import app.log2.Log2;
import app.render4.Callback;
import app.standings.GameRef;

public final class LatestDataPoll extends Callback {
    public final WorldLoader loader;
    public final TimeUuid expectedSnapshot;

    public LatestDataPoll(WorldLoader l, TimeUuid snapshot) {
        this.loader = l;
        this.expectedSnapshot = snapshot;
    }

    @Override
    public final void onSuccess(Object value) {
        IdCache entries = (IdCache) value;
        synchronized (this.loader.lock) {
            // The snapshot check discards a reply to an older poll. If a world load has reset
            // currentSnapshot to null or to another value, these entries would land in the wrong
            // sequence.
            if (!this.loader.loading && this.loader.currentSnapshot != null && this.loader.currentSnapshot.equals(this.expectedSnapshot)) {
                for (long i = 0L; i < entries.list.size; ++i) {
                    this.loader.pendingQueue.add(((GameRef) entries.get(i)).value);
                    // Advances the snapshot to the id held in each entry's key pair, so after the
                    // loop it holds the last entry's id; an empty list leaves it unchanged.
                    this.loader.currentSnapshot = (TimeUuid) ((OrderedPair) ((GameRef) entries.get(i)).key.item).second;
                }
            }
            // Cleared whether or not the entries were applied.
            this.loader.refreshing = false;
            this.loader.stale = false;
        }
    }

    @Override
    public final void onFailure(Exception caught) {
        Log2.errorCause("Error polling for latest data.", caught);
        // Unlike the success path, this marks the loader stale, and it sets the flags without
        // taking the loader's lock.
        this.loader.refreshing = false;
        this.loader.stale = true;
    }
}
