/*
 * Wraps an order submission so that a failed send is retried up to three times before the caller
 * sees the failure. The retry count lives in a one-element array created by WorldLoader.sendOrders
 * and guarded by its own lock object. Each retry reposts the same send through the room's
 * gameRoomCache after a delay and passes this task again as the callback.
 */
package game.room;

import alter.SeatAlter;
import app.log2.Log2;
import app.render4.DelayedTask;
import app.render4.VoidCallback;
import app.runtime.AppRegistry;

public final class OrderSendTask extends VoidCallback {
    public final WorldLoader loader;
    public final VoidCallback callback;
    public final Object lock;
    public final int[] retryCounts;
    public final Object orders;
    public final boolean immediate;

    public OrderSendTask(WorldLoader l, VoidCallback.MainThreadVoidCallback callback, Object lock, int[] retry, SeatAlter orders, boolean immediate) {
        this.loader = l;
        this.callback = callback;
        this.lock = lock;
        this.retryCounts = retry;
        this.orders = orders;
        this.immediate = immediate;
    }

    @Override
    public final void onSuccess() {
        this.callback.onSuccess();
    }

    @Override
    public final void onFailure(Exception caught) {
        int retries;
        synchronized (this.lock) {
            // Counts every failure, including the first: counts 1 to 3 trigger a resend, and the
            // fourth failure is reported.
            retries = ++this.retryCounts[0];
        }
        if (retries <= 3) {
            Log2.warnError("Error sending orders (we re-try).", caught);
            final OrderSendTask self = this;
            // The delay is 1000 ms before the first two retries and 8500 ms before the third.
            AppRegistry.SystemAccess.post(new DelayedTask(1000L + (retries > 2 ? 7500 : 0)) {

                @Override
                public final void run() {
                    WorldLoader l = self.loader;

                    // Resends the original orders with the same immediate flag and this task as
                    // callback, so the shared count carries across attempts.
                    l.session.loader.session.gameRoomCache.sendWrite(self, self.loader.orderAdapter, l.session.worldInfo.key, self.loader.session.getPrincipal(), self.orders, self.immediate);
                }
            });
        } else {
            this.callback.onFailure(caught);
        }
    }

}
