package app.diplomacy;

import app.render4.ProgressListener;

/**
 * Runs after an applied state to refresh the tracker's visibility before passing completion on.
 */
public final class ForwardingTask extends ProgressListener {

    public final Input2 input;
    public final ProgressListener callback;

    @Override
    public final void onDone() {
        // reset the last visible index
        input.tracker.lastIndex = -1;

        // reapply the state in order to make markers (un)appear as needed
        input.tracker.dirty = false;
        input.tracker.applyVisibility();
        input.tracker.countVisible();

        // now, notify the callback of having completed the task
        callback.onDone();
    }

    public ForwardingTask(Input2 input, ProgressListener callback) {
        super();
        this.input = input;
        this.callback = callback;
    }
}
