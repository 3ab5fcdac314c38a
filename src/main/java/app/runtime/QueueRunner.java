/*
 * Trims a TaskQueue from the front until at most one item, the last-pushed top, remains. Removed
 * items get onLeave only while the queue's state is non-zero.
 */
package app.runtime;

import app.render4.DelayedTask;

public final class QueueRunner extends DelayedTask {

    public final TaskQueue.QueueItem item;

    public QueueRunner(TaskQueue.QueueItem task) {
        this.item = task;
    }
    @Override
    public final void run() {
        // The item must already have been pushed, since push is what sets its queue field.
        final TaskQueue queue = item.queue;
        while (true) {
            final int size = queue.items.size;
            if (size < 2)
                break;
            final TaskQueue.QueueItem delegate = queue.items.removeAt(0);
            if (queue.state != 0)
                delegate.onLeave();
        }
    }
}
