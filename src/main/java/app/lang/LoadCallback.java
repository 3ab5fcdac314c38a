/*
 * Tells the caller's callback of success by passing it the loaded DomainCache itself, and passes a
 * failure through unchanged.
 */
package app.lang;

import app.render4.Callback;
import app.render4.VoidCallback.MainThreadVoidCallback;

public final class LoadCallback extends MainThreadVoidCallback {
    public final Callback callback;
    public final DomainCache domain;

    public LoadCallback(Callback.MainThreadCallback callback, DomainCache domain) {
        this.callback = callback;
        this.domain = domain;
    }

    @Override
    public final void dispatchFailure(Exception e) {
        this.callback.onFailure(e);
    }

    @Override
    public final void dispatchSuccess() {
        Callback target = this.callback;
        DomainCache result = this.domain;
        target.onSuccess(result);
    }
}
