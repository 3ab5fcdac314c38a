package factory;

import app.factory.SceneBase;
import app.render4.Callback;
import app.runtime.TaskQueue;
import app.ui6.ErrorDialogs;

/**
 * Receives the outcome of a loading scene's work on the main thread: its progress, the state to
 * show next, or the failure.
 */
public final class ResultCallback extends Callback.MainThreadCallback<Object> {

    public final SceneBase owner;

    public ResultCallback(final SceneBase owner) {
        this.owner = owner;
    }

    @Override
    public final void dispatchSuccess(final Object value) {
        owner.progress = 1.0F;
        owner.schedule((TaskQueue.QueueItem) value);
    }

    @Override
    public final void dispatchFailure(final Exception exception) {
        ErrorDialogs.showErrorPopup(exception, null);
    }

    @Override
    public final void dispatchProgress(final float progress) {
        owner.progress = progress;
    }
}
