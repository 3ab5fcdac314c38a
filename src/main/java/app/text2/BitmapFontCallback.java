/*
 * Turns raw image bytes, delivered on the main thread, into a text layout for a bitmap font that
 * is already parsed. FontImageLoader creates it with the rendition, page filter and smoothing it
 * chose. On success the bytes are decoded, wrapped with the font in a TextLayout2, stored in the
 * loader's holder and handed to the loader's outer callback. Failures go to that same callback.
 */
package app.text2;

import app.log2.Log2;
import app.atlas.Atlases.PageSet;
import app.render4.Callback;
import app.resource.Resources;
import app.runtime.AppRegistry;

public final class BitmapFontCallback extends Callback.MainThreadCallback<byte[]>
{
    public final FontImageLoader loader;
    public final BitmapFont callback;
    public final Resources.Rendition mode;
    public final PageSet filter;
    public final boolean smoothing;

    public BitmapFontCallback(FontImageLoader loader,
        BitmapFont callback, Resources.Rendition mode, PageSet filter, boolean smoothing)
    {
        this.loader = loader;
        this.callback = callback;
        this.mode = mode;
        this.filter = filter;
        this.smoothing = smoothing;
    }

    @Override
    public final void dispatchSuccess(byte[] result)
    {
        final FontImageLoader owner = this.loader;
        try {
            Log2.debug("FontBitmap: " + result.length + "bytes read that need decoding.");
            // Decoding, construction and the outer onSuccess call share one try block, so an
            // exception from any of them reaches the outer onFailure.
            owner.holder.value = new TextLayout2(this.callback,
                AppRegistry.getInstance().decodeGraphic(result, this.mode, this.filter, this.smoothing));
            owner.callback.onSuccess(owner.holder.value);
        } catch (Exception ex) {
            Log2.errorCause("FontBitmap: error loading bytes.", ex);
            owner.callback.onFailure(ex);
        }
    }

    @Override
    public final void dispatchFailure(Exception exception)
    {
        this.loader.callback.onFailure(exception);
    }
}
