/*
 * Menu action that tells a running training loop to give up its remaining rounds, by setting the
 * owner's cancel flag while holding the owner's lock.
 */
package editor;

import app.editor3.SimulationRunner;
import ui.menu.MenuBase;

public final class CancelListener implements MenuBase.OnActionListener {
    public final TrainingSession owner;

    public CancelListener(SimulationRunner owner) {
        this.owner = owner;
    }

    @Override
    public final void onAction() {
        synchronized (this.owner.lock) {
            this.owner.cancelRequested = true;
        }
    }
}
