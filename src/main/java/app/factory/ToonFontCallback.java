/*
 * Adapts a font load for a counting callback: a loaded TextLayout2 is passed on, while a failure
 * is logged as a warning and turned into a null success, so the failure is never forwarded.
 */
package app.factory;

import app.render4.Callback;
import app.log2.Log2;
import app.loader.CountingCallback;
import app.text2.TextLayout2;

public final class ToonFontCallback extends Callback {
    public final Callback callback;

    public ToonFontCallback(CountingCallback callback) {
        super();
        this.callback = callback;
    }

    @Override
    public final void onSuccess(Object value) {
        TextLayout2 key = (TextLayout2) value;
        this.callback.onSuccess(key);
    }

    @Override
    public final void onFailure(Exception ex) {
        Log2.warnError("Toon Font: n/a.", ex);
        this.callback.onSuccess(null);
    }
}
