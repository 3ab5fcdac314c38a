/*
 * Final step of a generation run, posted by MapGenerateTask. It sets the preview frame from the
 * Show Map checkbox, NATURE when ticked and SPECIAL_HIDDEN otherwise, and hands the newly
 * generated map to the preview canvas. It then re-enables the three buttons, with Select
 * highlighted now that a map exists.
 */
package app.gamesetup;

import app.render3.OverlayLayer;
import app.render3.Frames;
import app.widget2.BaseWidget;
import app.ui9.EnabledState;
import app.render4.DelayedTask;

final class GenerateDoneTask extends DelayedTask {

    private final MapGenerateTask task;

    public GenerateDoneTask(MapGenerateTask task) {
        super();
        this.task = task;
    }

    @Override
    public void run() {
        MapGenerateTask task = this.task;

        GenerateAction action = task.action;

        OverlayLayer generator =
                action.generator;
        if (action.showMapButton.checked) {
            generator.setFilter(Frames.NATURE);
        } else {
            generator.setFilter(Frames.SPECIAL_HIDDEN);
        }

        // screen.settings was replaced by MapGenerateTask just before this task was posted.
        task.action.generator.setMap(task.action.screen.settings.map);

        BaseWidget showMap =
                task.action.showMapButton;
        BaseWidget generate =
                task.action.generateButton;
        BaseWidget select =
                task.action.selectButton;

        showMap.setEnabledState(EnabledState.ENABLED);
        generate.setEnabledState(EnabledState.ENABLED);
        select.setEnabledState(EnabledState.ENABLED_HIGHLIGHTED);
    }

}
