/*
 * Runs after boot completes, following the switch task back through BootCompleteCallback and
 * AssetLoadCallback to the boot state, and schedules the next state: the boot state's parent when
 * it is a StateMenu, otherwise a new LoadingState.
 */
package app.factory;

import app.battle.LoaderState;
import app.battle.LoadingState;
import app.render4.DelayedTask;

public final class ApplyStateTask extends DelayedTask {
    public final StateSwitchTask switchTask;

    public ApplyStateTask(StateSwitchTask switchTask) {
        super();
        this.switchTask = switchTask;
    }

    @Override
    public final void run() {
        BootState state = switchTask.callback.loader.boot;
        FadingState tmpState = state.parent;
        if (!(tmpState instanceof StateMenu)) {
            LoaderState parent = (LoaderState) state;
            tmpState = new LoadingState();
        }
        state.schedule(tmpState);
    }
}
