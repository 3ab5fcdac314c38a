/*
 * Completes a pack build on the main thread, closing the please-wait panel first on both outcomes.
 * On success it opens a file selector on the "pack-build" storage entry. A create-bundle listener
 * there holds the task's session handle and the returned pack URI. On failure it shows the error
 * in a popup.
 */
package app.bundle;

import app.battle.CreateBundleListener;
import app.battle.SessionHandle;
import app.contact3.PackUri;
import app.factory.SceneHost;
import app.game2.GameSettings;
import app.render4.Callback;
import app.ui4.FileSelector;
import app.ui6.ErrorDialogs;
import app.daemon.ManagerSetImpl;

public final class BundlePackCallback
        extends Callback.MainThreadCallback<PackUri> {
    public final BundlePackTask task;

    public final ErrorDialogs.LabelPanel panel;

    public BundlePackCallback(BundlePackTask a_, ErrorDialogs.LabelPanel f_) {
        task = a_;
        panel = f_;
    }

    @Override
    public void dispatchSuccess(PackUri value) {
        panel.dismiss();
        // BundlePackTask's constructor stores a SessionHandle in bundle, so this cast matches what
        // that task holds.
        SessionHandle handle = (SessionHandle) task.bundle;
        FileSelector.show(new CreateBundleListener(handle, value),
                ((ManagerSetImpl) SceneHost.SceneGlobals.gameService).firstPart.getStorage()
                        .lookup("pack-build"),
                false, null);
    }

    @Override
    public void dispatchFailure(Exception e) {
        panel.dismiss();
        ErrorDialogs.showErrorPopup(e, null);
    }
}
