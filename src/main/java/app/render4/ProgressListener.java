package app.render4;

import app.runtime.AppRegistry;

/**
 * Follows a long task: its progress, then its end.
 */
public abstract class ProgressListener {

    public abstract void onDone();

    /**
     * Progress of the task, from 0 to 1; ignored unless overridden.
     */
    public void onProgress(final float progress) {
    }

    /**
     * A listener whose updates are handed over to the main thread.
     */
    public abstract static class MainThreadProgressListener extends ProgressListener {

        public abstract void dispatchDone();

        public void dispatchProgress(final float progress) {
        }

        @Override
        public void onDone() {
            AppRegistry.SystemAccess.post(new DelayedTask() {
                @Override
                public final void run() {
                    MainThreadProgressListener.this.dispatchDone();
                }
            });
        }

        @Override
        public void onProgress(final float progress) {
            AppRegistry.SystemAccess.post(new DelayedTask() {
                @Override
                public final void run() {
                    MainThreadProgressListener.this.dispatchProgress(progress);
                }
            });
        }
    }
}
