/*
 * Stop button action. It disables the button and, under the owner's lock, sets the stop flag,
 * which makes the worker save the current world after its next step.
 */
package editor;

import app.editor3.SimulationRunner;
import app.menu3.Dropdown;
import app.ui9.EnabledState;

public final class StopAction extends Dropdown.ToggleAdapter {
    public final TrainingSession owner;

    public StopAction(SimulationRunner owner) {
        this.owner = owner;
    }

    @Override
    public final void onDeactivate() {
        this.owner.stopButton.setEnabledState(EnabledState.DISABLED);
        synchronized (this.owner.lock) {
            this.owner.stopRequested = true;
        }
    }
}
