package app.render4;

import app.log2.Log2;
import app.runtime.AppRegistry;

/**
 * Learns when an asynchronous call that returns no value has finished, or the exception that stopped it.
 */
public abstract class VoidCallback {

    /**
     * Used where the caller wants no result: failures are logged.
     */
    public static final LoggingVoidCallback DEFAULT = new LoggingVoidCallback();

    public abstract void onSuccess();

    public abstract void onFailure(Exception exception);

    /**
     * Progress of the call, from 0 to 1; ignored unless overridden.
     */
    public void onProgress(final float progress) {
    }

    /**
     * A callback whose results are handed over to the main thread.
     */
    public abstract static class MainThreadVoidCallback extends VoidCallback {

        public abstract void dispatchSuccess();

        public abstract void dispatchFailure(Exception exception);

        public void dispatchProgress(final float progress) {
        }

        @Override
        public void onSuccess() {
            AppRegistry.SystemAccess.post(new DelayedTask() {
                @Override
                public final void run() {
                    MainThreadVoidCallback.this.dispatchSuccess();
                }
            });
        }

        @Override
        public void onFailure(final Exception exception) {
            AppRegistry.SystemAccess.post(new DelayedTask() {
                @Override
                public final void run() {
                    MainThreadVoidCallback.this.dispatchFailure(exception);
                }
            });
        }

        @Override
        public void onProgress(final float progress) {
            AppRegistry.SystemAccess.post(new DelayedTask() {
                @Override
                public final void run() {
                    MainThreadVoidCallback.this.dispatchProgress(progress);
                }
            });
        }
    }

    /**
     * A callback that ignores success and logs failures.
     */
    public static final class LoggingVoidCallback extends VoidCallback {

        @Override
        public void onSuccess() {
        }

        @Override
        public void onFailure(final Exception exception) {
            Log2.errorCause("Asynchronous call failed.", exception);
        }
    }
}
