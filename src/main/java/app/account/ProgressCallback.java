/*
 * Dialog callback that acts only on choice 0. It casts the queue item to FadingState, takes its
 * queue as a SceneHost, calls handleLink with null and then throws. Other choices and cancel do
 * nothing.
 */
package app.account;

import app.factory.FadingState;
import app.factory.SceneHost;
import app.review.ReviewRegistry;
import app.runtime.TaskQueue;
import app.ui6.ErrorDialogs;

public final class ProgressCallback implements ErrorDialogs.Callback {
    public final TaskQueue.QueueItem item;
    public final ReviewRegistry.ReviewToken token;

    @Override
    public void onChoice(int choice) {
        if (choice == 0) {
            // Either cast throws ClassCastException if the item or its queue is of another type.
            final SceneHost host = (SceneHost) ((FadingState) item).queue;
            host.handleLink(null);
            // never completes normally
            throw null;
        }
    }

    @Override
    public void onCancel() {

    }

    public ProgressCallback(TaskQueue.QueueItem item, ReviewRegistry.ReviewToken token) {
        this.item = item;
        this.token = token;
    }
}
