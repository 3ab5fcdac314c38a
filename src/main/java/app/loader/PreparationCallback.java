/*
 * Callback that publishes the outcome of the global preparation into PreparationState and relays
 * it to the waiting listeners. Progress is stored and forwarded to each waiter while
 * PreparationState.lock is held. Success or failure records the result, detaches the waiters list
 * under the lock and calls each waiter outside it. Afterwards the loading-bar entry is removed
 * from the LogBuffer.
 */
package app.loader;

import app.logging.LogBuffer;
import app.render4.VoidCallback;
import app.store2.ObjectList;

public final class PreparationCallback extends VoidCallback {

    public PreparationCallback() {
    }

    @Override
    public final void onProgress(float p) {
        synchronized (PreparationState.lock) {
            PreparationState.progress = p;
            if (PreparationState.waiters != null) {
                for (int i = 0; i < PreparationState.waiters.size; i++) {
                    PreparationState.waiters.get(i).onProgress(p);
                }
            }
        }
    }

    @Override
    public final void onSuccess() {
        ObjectList<VoidCallback> callbacks = null;
        synchronized (PreparationState.lock) {
            PreparationState.progress = 1f;
            PreparationState.result = true;
            PreparationState.error = null;
            callbacks = PreparationState.waiters;
            if (callbacks != null) {
                // With waiters cleared and result set, later PreparationState.addListener calls
                // answer the caller at once instead of queueing it.
                PreparationState.waiters = null;
            }
        }
        if (callbacks != null) {
            for (int i = 0; i < callbacks.size; i++) {
                callbacks.get(i).onSuccess();
            }
        }
        LogBuffer.getInstance().remove(PreparationState.dispatcher, LogBuffer.LOADING_BAR);
    }

    @Override
    public final void onFailure(Exception e) {
        ObjectList<VoidCallback> callbacks = null;
        synchronized (PreparationState.lock) {
            // Progress is left as it was on failure, unlike onSuccess, which sets it to 1.
            PreparationState.result = false;
            PreparationState.error = e;
            callbacks = PreparationState.waiters;
            if (callbacks != null) {
                PreparationState.waiters = null;
            }
        }
        if (callbacks != null) {
            for (int i = 0; i < callbacks.size; i++) {
                // synchronous call
                callbacks.get(i).onFailure(e);
            }
        }
        LogBuffer.getInstance().remove(PreparationState.dispatcher, LogBuffer.LOADING_BAR);
    }
}
