/*
 * Queued after a stop request has been handled. It re-enables the Stop button and clears the stop
 * flag, so a later press can request another world snapshot.
 */
package editor;

import app.render4.DelayedTask;
import app.ui9.EnabledState;

public final class ResetRunnable extends DelayedTask {
    public final TrainingSession owner;

    public ResetRunnable(TrainingSession owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.stopButton.setEnabledState(EnabledState.ENABLED);
        this.owner.stopRequested = false;
    }
}
