package app.diplomacy;

import app.runtime.AppRegistry;
import session.Workbench;
import app.store2.ObjectList;
import app.render4.DelayedTask;
import app.render4.ProgressListener;
import app.ids.Pair;
import app.save.World;

/**
 * Computes the new scene state on a worker, then applies it in a second task delayed by 500 ms so
 * the fields change together in one later step.
 */
public final class ApplyTask extends DelayedTask {

    public final SceneState state;
    public final ProgressListener callback;

    @Override
    public final void run() {
        // compute the main stack state
        final Pair<World,ObjectList<Boolean>> pair = state.computeState();

        // take over the computed state in a delayed task
        Workbench workbench = AppRegistry.defaultInstance;
        // The world, flags and cleared selection are swapped only inside this task, so readers
        // never see the new world with the old flags; the callback runs after the swap.
        AppRegistry.SystemAccess.enqueue(new DelayedTask(500L) {
            @Override
            public final void run() {
                // finally set the new world
                ApplyTask.this.state.current = pair.first;
                // clear the cached point of view
                ApplyTask.this.state.selection = null;
                // take over the flags
                ApplyTask.this.state.flags = pair.second;
                // now, notify the callback of having completed the task
                ApplyTask.this.callback.onDone();
            }
        });
    }

    public ApplyTask(SceneState state, ForwardingTask callback) {
        super();
        this.state = state;
        this.callback = callback;
    }
}
