package app.render4;

import app.log2.Log2;
import app.runtime.AppRegistry;

/**
 * Receives the result of an asynchronous call: its value on success, or the exception that stopped it.
 */
public abstract class Callback<T> {

    /**
     * Used where the caller wants no result: failures are logged.
     */
    public static final LoggingCallback DEFAULT = new LoggingCallback();

    public abstract void onSuccess(T value);

    public abstract void onFailure(Exception exception);

    /**
     * Progress of the call, from 0 to 1; ignored unless overridden.
     */
    public void onProgress(final float progress) {
    }

    /**
     * A callback whose results are handed over to the main thread.
     */
    public abstract static class MainThreadCallback<T> extends Callback<T> {

        public abstract void dispatchSuccess(T value);

        public abstract void dispatchFailure(Exception exception);

        public void dispatchProgress(final float progress) {
        }

        @Override
        public void onSuccess(final T value) {
            AppRegistry.SystemAccess.post(new DelayedTask() {
                @Override
                public final void run() {
                    MainThreadCallback.this.dispatchSuccess(value);
                }
            });
        }

        @Override
        public void onFailure(final Exception exception) {
            AppRegistry.SystemAccess.post(new DelayedTask() {
                @Override
                public final void run() {
                    MainThreadCallback.this.dispatchFailure(exception);
                }
            });
        }

        @Override
        public void onProgress(final float progress) {
            AppRegistry.SystemAccess.post(new DelayedTask() {
                @Override
                public final void run() {
                    MainThreadCallback.this.dispatchProgress(progress);
                }
            });
        }
    }

    /**
     * A callback that ignores the value and logs failures.
     */
    public static final class LoggingCallback<T> extends Callback<T> {

        @Override
        public void onSuccess(final T value) {
        }

        @Override
        public void onFailure(final Exception exception) {
            Log2.errorCause("Asynchronous call failed.", exception);
        }
    }
}
