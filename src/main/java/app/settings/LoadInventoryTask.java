/*
 * Adapts a completion that carries no value into one that does: on success the shop given at
 * construction becomes the result, and a failure is forwarded unchanged with target left as it
 * was.
 */
package app.settings;

import app.loader.CountingCallback;
import app.loader.Loader;
import app.render4.Callback;
import app.render4.VoidCallback;

/** Stores the loaded shop in the target holder and passes it on to the callback. */
public final class LoadInventoryTask extends VoidCallback
{
    public final DefaultShop shop;
    public final Callback callback;
    public final Loader.ValueHolder target;
    

    public LoadInventoryTask (Loader.ValueHolder inventoryTarget, DefaultShop defaultInstance, CountingCallback target)
    {
        this.target   = inventoryTarget;
        this.shop     = defaultInstance;
        this.callback = target;
    }

    @Override public final void onSuccess ()
    {
        // Written before the callback runs, so anything it triggers already sees the shop in
        // target.
        target.value = shop;
        callback.onSuccess (shop);
    }

    @Override public final void onFailure (Exception e)
    {
        callback.onFailure (e);
    }

}
