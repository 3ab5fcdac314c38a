/*
 * Adapts a reply that carries an OptionalWrapper into the Region callback that
 * WallComponent.sendRequest was given, and passes failures through unchanged.
 */
package app.wall2;

import app.ids.Region;
import app.render4.Callback;
import app.serial.OptionalWrapper;

public final class WallDataCallback
extends Callback<OptionalWrapper> {
    public final Callback<Region> callback;

    public WallDataCallback(Callback<Region> cb) {
        this.callback = cb;
    }

    @Override
    public final void onFailure(Exception ex) {
        this.callback.onFailure(ex);
    }

    @Override
    public final void onSuccess(OptionalWrapper data) {
        Region value = null;
        // A null reply is delivered as a null Region, not as a failure.
        if (data != null) {
            value = data.payload;
        }
        Callback<Region> callback = this.callback;
        callback.onSuccess(value);
    }
}
