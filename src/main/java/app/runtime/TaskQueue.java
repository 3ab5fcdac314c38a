/*
 * Runs a stack of QueueItems, with the last pushed as the top, through enter, suspend, resume and
 * leave callbacks according to the queue's state. push appends, and it fires callbacks only once
 * state is non-zero. stop unmutes sound, resumes the top and sets state 2, after which each push
 * suspends the previous top. schedule defers a push through the Workbench unless the app is
 * paused.
 */
package app.runtime;

import ai.plan.IntUtil;
import app.log2.Log2;
import app.render4.DelayedTask;
import app.store2.ObjectList;
import app.util.CommonUtils;
import volume.VolumeManager;
import session.Workbench;

public abstract class TaskQueue extends Task2 {

    /**
     * Starts at 0, where push only appends and calls nothing; stop sets it to 2.
     */
    public int state;
    public final ObjectList<QueueItem> items;

    public TaskQueue() {
        this.state = 0;
        this.items = new ObjectList<>(4, 0);
    }
    /**
     * Entry of a TaskQueue. queue is set by push, so calling schedule on an item needs that item
     * pushed first.
     */
    public static abstract class QueueItem {

        public TaskQueue queue;

        public abstract void onLeave();
        public abstract void onDispose();
        public abstract void onSuspend();
        public abstract void onResume();
        public abstract void onEnter();

        /**
         * Pushes next onto this item's queue at once when paused. Otherwise the push runs later
         * from a task enqueued on the current Workbench, which reads the item's queue only when it
         * runs.
         */
        public void schedule(final QueueItem next) {
            final Workbench context = AppRegistry.defaultInstance;
            if (AppRegistry.SystemAccess.isPaused()) {
                this.queue.push(next);
            } else {
                AppRegistry.SystemAccess.enqueue(new DelayedTask() {
                    @Override
                    public final void run() {
                        QueueItem.this.queue.push(next);
                    }
                });
            }
        }
    }

    /**
     * Same deferral rule as QueueItem.schedule, applied to this queue.
     */
    public final void schedule(final QueueItem next) {
        if (AppRegistry.SystemAccess.isPaused()) {
            push(next);
        } else {
            AppRegistry.SystemAccess.enqueue(new DelayedTask() {
                @Override
                public final void run() {
                    push(next);
                }
            });
        }
    }

    public final void push(final QueueItem task) {
        final ObjectList<QueueItem> items = this.items;
        int count = items.size;
        // Only in state 2 does the current top get onSuspend before the new item covers it.
        if (count >= 1 && state == 2)
            items.getAt(count - 1).onSuspend();
        items.add(task);
        task.queue = this;
        if (state != 0) {
            int currentState = state;
            // The callbacks the new item receives are chosen from the state via IntUtil.decrement.
            // An unhandled result is logged rather than thrown, and the item stays pushed.
            switch (IntUtil.decrement(currentState)) {
                case 0:
                    task.onEnter();
                    break;
                default:
                    Log2.error("State not implemented: ".concat(CommonUtils.describeState(state)));
                    break;
                case 1:
                    task.onEnter();
                    task.onResume();
                    break;
            }
        }
    }
    /**
     * The unmute runs only when active, and any exception from it is logged, so the top is still
     * resumed and state is still set.
     */
    public final void stop() {
        // unmute the sound
        if (active) {
            try {
                final VolumeManager summary = AppRegistry.getInstance().getVolumeManager();
                summary.muted = false;
                summary.refreshHandles();
            } catch (Exception e) {
                Log2.errorCause("Error Unmuting", e);
            }
        }

        final ObjectList<QueueItem> items = this.items;
        int count = items.size;
        if (count >= 1) {
            items.getAt(count - 1).onResume();
        }
        this.state = 2;
    }
    /**
     * Returns the top item, or null for an empty queue.
     */
    public final QueueItem peek() {
        final ObjectList<QueueItem> items = this.items;
        int count = items.size;
        if (count >= 1) {
            return items.getAt(count - 1);
        } else
            return null;
    }

}
