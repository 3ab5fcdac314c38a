package app.translation;

import app.render4.Callback;

/**
 * Main-thread callback of a manage-submissions screen's locale fetch, keeping the screen it loads for.
 */
public abstract class TranslationLoaderContext extends Callback.MainThreadCallback {
    public final ManageSubmissionsScreen outer;

    public TranslationLoaderContext(ManageSubmissionsScreen screen) {
        this.outer = screen;
    }
}
