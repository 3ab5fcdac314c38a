/*
 * Turns a byte reply into a ByteRange that is stored in the holder and passed to the callback. Any
 * load or parse failure is logged and reported as success with ByteRange.empty(), so the callback
 * never receives onFailure from here.
 */
package app.contact3;

import app.loader.CountingCallback;
import app.loader.Loader;
import app.log2.Log2;
import app.render4.Callback;

public final class VersionLoader extends Callback<byte[]> {
    public final Loader.ValueHolder holder;

    public final Callback callback;

    @Override
    public final void onFailure(final Exception exception) {
        Log2.errorCause("Error loading modd-versioning (reporting blank).", exception);
        holder.value = ByteRange.empty();
        
        callback.onSuccess(holder.value);//report the blank default value
    }

    @Override
    public final void onSuccess(final byte[] data) {
        try {
            holder.value = ByteRange.serializer.fromBytes(data);
                    
            callback.onSuccess(holder.value);
        } catch (Exception e) {
            this.onFailure(e);
        }
    }

    /**
     * Stores the CountingCallback under the plain Callback type, and only onSuccess is ever called
     * on it.
     */
    public VersionLoader(final CountingCallback callback, Loader.ValueHolder holder) {
        super();
        this.holder = holder;
        this.callback = callback;
    }
    
}
