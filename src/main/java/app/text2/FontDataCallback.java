/*
 * Last step of the non-stream image path: pairs the loaded image resources with the parsed font in
 * a TextLayout2, stores it in the loader's holder and passes it to the loader's outer callback.
 */
package app.text2;

import app.render4.Callback;
import app.resource.Resources;

public final class FontDataCallback extends Callback
{
    public final FontImageLoader loader;
    public final BitmapFont callback;

    public FontDataCallback(FontImageLoader loader, BitmapFont callback)
    {
        this.loader = loader;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(Object result)
    {
        // A result that is not Resources throws ClassCastException out of this method instead of
        // reaching onFailure.
        final Resources image = (Resources)result;
        final FontImageLoader owner = this.loader;
        owner.holder.value = new TextLayout2(this.callback, image);
        owner.callback.onSuccess(owner.holder.value);
    }
    @Override
    public final void onFailure(Exception exception)
    {
        this.loader.callback.onFailure(exception);
    }
}
