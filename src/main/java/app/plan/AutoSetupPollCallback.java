/*
 * Handles each poll result for the auto-setup pool, choosing the next query time and readyFlag
 * from the entry type. A string entry is stored as pendingReply, resets lastPollId to -1 and waits
 * ten seconds. An object entry becomes the ratings pair and leaves the latest possible query time.
 * Anything else clears the reply and polls again after five seconds.
 */
package app.plan;

import app.ids.Pair;
import app.log2.Log2;
import app.model.LongEntry;
import app.model.ObjectEntry;
import app.model.PoolEntry;
import app.model.StringEntry;
import app.render4.Callback;
import app.time.Session;

public final class AutoSetupPollCallback extends Callback.MainThreadCallback {
    public final AutoSetupPool pool;

    public AutoSetupPollCallback(AutoSetupPool pool) {
        this.pool = pool;
    }

    @Override
    public final void dispatchFailure(Exception e) {
        Log2.errorCause("Error polling auto-setup pool.", e);
        AutoSetupPool poolService = this.pool;
        poolService.nextQueryTime = Session.now() + 10000;
        poolService.readyFlag = true;
    }

    @Override
    public final void dispatchSuccess(Object obj) {
        PoolEntry entry = (PoolEntry) obj;
        if (entry instanceof StringEntry) {
            AutoSetupPool poolService = this.pool;
            poolService.pendingReply = ((StringEntry) entry).value;
            poolService.lastPollId = -1;
            poolService.nextQueryTime = Session.now() + 10000;
            this.pool.readyFlag = true;
        } else if (entry instanceof ObjectEntry) {
            AutoSetupPool poolService = this.pool;
            ObjectEntry objectEntry = (ObjectEntry) entry;
            poolService.currentRatings = new Pair<>(objectEntry.type, objectEntry.data);
            poolService.pendingReply = null;
            // Long.MAX_VALUE is later than any clock reading, so no nearer query time is left set
            // once ratings arrive.
            poolService.nextQueryTime = Long.MAX_VALUE;
            poolService.readyFlag = false;
        } else {
            AutoSetupPool poolService = this.pool;
            poolService.pendingReply = null;
            // Only a long entry updates lastPollId. Other entries keep the previous id, which is
            // -1 after a string reply.
            if (entry instanceof LongEntry) {
                poolService.lastPollId = ((LongEntry) entry).value;
            }
            // Poll again in five seconds
            AutoSetupPool target = this.pool;
            target.nextQueryTime = Session.now() + 5000;
            this.pool.readyFlag = false;
        }
    }
}
