/*
 * Chains a step with a MatchLoader reload. When the step succeeds, a load is scheduled and its
 * outcome is reported to the caller. When the step fails, the caller gets that failure and no
 * reload happens.
 */
package game.room;

import app.render4.VoidCallback;

public final class ResyncTask extends VoidCallback {
    public final MatchLoader session;
    public final VoidCallback callback;

    public ResyncTask(MatchLoader s, VoidCallback.MainThreadVoidCallback callback) {
        this.session = s;
        this.callback = callback;
    }

    @Override
    public final void onSuccess() {
        VoidCallback syncCallback = new VoidCallback() {
            @Override
            public final void onSuccess() {
                ResyncTask.this.callback.onSuccess();
            }

            @Override
            public final void onFailure(Exception caught) {
                ResyncTask.this.callback.onFailure(caught);
            }
        };
        // The reload joins any load already pending, so the caller may be notified by a fetch that
        // started before this step finished.
        this.session.scheduleLoad(syncCallback);
    }

    @Override
    public final void onFailure(Exception caught) {
        this.callback.onFailure(caught);
    }

}
