/*
 * First stage of font loading: parses the loaded description text into a BitmapFont, records it in
 * holder and passes it to the FontImageLoader, which then loads the image.
 */
package app.text2;

import app.loader.Loader;
import app.render4.Callback;

public final class FontNameCallback extends Callback
{
    public final Loader.ValueHolder holder;
    public final Callback callback;

    public FontNameCallback(FontImageLoader callback,
        Loader.ValueHolder holder)
    {
        this.holder = holder;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(Object result)
    {
        final String text = (String)result;
        try {
            // The holder is assigned before the forward, and a parse error reaches onFailure
            // instead.
            this.callback.onSuccess(this.holder.value = BitmapFont.parse(text));
        } catch (Exception ex) {
            this.callback.onFailure(ex);
        }
    }

    @Override
    public final void onFailure(Exception exception)
    {
        this.callback.onFailure(exception);
    }
}
