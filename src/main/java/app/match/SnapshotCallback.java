/*
 * Adapts a status callback to receive a RoomSnapshot. On success it computes the snapshot's
 * status, which is cached on first use, and forwards it; failures and progress pass through
 * unchanged.
 */
package app.match;

import app.loader.ValueFuture;
import app.render4.Callback;

public final class SnapshotCallback extends Callback {

    public final Callback delegate;

    public SnapshotCallback(ValueFuture delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void onSuccess(Object result) {
        // pass on the snapshot's status
        RoomSnapshot snapshot = (RoomSnapshot) result;
        delegate.onSuccess(snapshot.getStatus());
    }

    @Override
    public final void onFailure(Exception cause) {
        delegate.onFailure(cause);
    }

    @Override
    public final void onProgress(float progress) {
        delegate.onProgress(progress);
    }
}
