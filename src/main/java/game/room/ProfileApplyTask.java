/*
 * After an update call succeeds, copies the new name, label, group image, round and title into the
 * MatchLoader's worldInfo and then notifies the caller. On failure, worldInfo is left unchanged
 * and the error is forwarded.
 */
package game.room;

import app.movie.PictImage;
import app.render4.VoidCallback;

public final class ProfileApplyTask extends VoidCallback {
    public final MatchLoader session;
    public final String name;
    public final String label;
    public final PictImage settings;
    public final int id;
    public final String title;
    public final VoidCallback callback;

    public ProfileApplyTask(MatchLoader matchLoader, String name, String label, PictImage settings, int id, String title, VoidCallback callback) {
        this.session = matchLoader;
        this.name = name;
        this.label = label;
        this.settings = settings;
        this.id = id;
        this.title = title;
        this.callback = callback;
    }

    @Override
    public final void onSuccess() {
        // Writes into the worldInfo object current at success time; a later scheduleLoad reply may
        // replace that object.
        session.worldInfo.name = this.name;
        session.worldInfo.label = this.label;
        session.worldInfo.group = this.settings;
        session.worldInfo.round = this.id;
        session.worldInfo.title = this.title;
        this.callback.onSuccess();
    }

    @Override
    public final void onFailure(Exception caught) {
        this.callback.onFailure(caught);
    }

}
