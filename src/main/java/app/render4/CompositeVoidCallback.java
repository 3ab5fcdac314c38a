/*
 * Fans one asynchronous result out to two VoidCallback instances, calling first before second for
 * success, failure and progress alike.
 */
package app.render4;

/**
 * Passes every result on to two callbacks, the first one first.
 */
public final class CompositeVoidCallback extends VoidCallback {

    public final VoidCallback first;
    public final VoidCallback second;

    public CompositeVoidCallback(final VoidCallback first, final VoidCallback second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onSuccess() {
        // If first throws, second is not called, because the two calls run in sequence with no
        // catch.
        this.first.onSuccess();
        this.second.onSuccess();
    }

    @Override
    public final void onFailure(final Exception exception) {
        this.first.onFailure(exception);
        this.second.onFailure(exception);
    }

    @Override
    public final void onProgress(final float progress) {
        this.first.onProgress(progress);
        this.second.onProgress(progress);
    }
}
