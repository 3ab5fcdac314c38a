/*
 * Handles the outcome of an award save. In both cases it dismisses the label panel first. On
 * failure it then shows the error popup, and on success it opens a new AwardForm built from the
 * manager set and result listener given to the constructor.
 */
package app.awards;

import account.UserId;
import achievements.AchievementProgress;
import app.render4.Callback;
import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;
import app.ids.Labels;
import app.ids.Level;
import app.ui6.ErrorDialogs;
import app.ui6.Layouts;

public final class SaveCallback extends Callback.MainThreadCallback {
    public final ErrorDialogs.LabelPanel panel;
    public final ManagerSet managers;
    public final AwardForm.ResultListener listener;

    @Override
    public final void dispatchFailure(Exception exc) {
        // The panel is dismissed before the popup, so it is gone when the error appears.
        this.panel.dismiss();
        ErrorDialogs.showErrorPopup(exc, null);
    }

    @Override
    public final void dispatchSuccess(Object obj) {
        // On success a new blank item is created under the returned key and opened in a fresh
        // AwardForm.
        AchievementProgress.WorthId key = (AchievementProgress.WorthId) obj;
        this.panel.dismiss();
        // The default type is the last level in the system label set; with three labels this is
        // levelAt(2).
        Labels.LabelSet labels = Labels.systemLabels;
        Level level = labels.levelAt(labels.labels.length - 1);
        ManagerSet managerSet = this.managers;
        // The owner is the loader's current principal and is stored in extraData.
        UserId owner = ((ManagerSetImpl) managerSet).network.markLoader.getPrincipal();
        AchievementProgress progress = new AchievementProgress(key);
        progress.type = level;
        progress.extraData = owner;
        progress.name = null;
        progress.description = null;
        progress.picture = null;
        // Blank defaults: no name, description, picture or subtitle, value 0, and a fixed rank
        // constant.
        progress.rank = -65536;
        progress.subtitle = null;
        progress.value = 0L;
        AwardForm task = new AwardForm(managerSet, progress);
        // The listener is handed on, so the follow-up form reports to the same result listener.
        task.listener = this.listener;
        Layouts.debugOverlay.show(task);
    }

    public SaveCallback(ErrorDialogs.LabelPanel panel, ManagerSet managers, AwardForm.ResultListener listener) {
        this.panel = panel;
        this.managers = managers;
        this.listener = listener;
    }
}
