/*
 * Second stage of font loading: given a parsed BitmapFont, it works out the node and decoding
 * options for the font's image and starts loading that image. Browser loads of an image named
 * txt.png go through Loader.loadStream into BitmapFontCallback; every other load goes through
 * AppRegistry.fetchWith into FontDataCallback. Both routes finish by storing a TextLayout2 in
 * holder and calling callback. Failures reported to this class, and exceptions in its own setup,
 * are forwarded to callback.
 */
package app.text2;

import app.env.PlatformType;
import app.error.UncheckedException;
import app.loader.Loader;
import markup.TextUtils2;
import app.atlas.Atlases.PageSet;
import app.render4.Callback;
import app.resource.Resources;
import app.runtime.AppRegistry;
import app.vfs.TreeNode;

public final class FontImageLoader extends Callback
{
    public final Callback callback;
    public final TreeNode file;
    public final PageSet filter;
    public final Loader.ValueHolder holder;

    public FontImageLoader(Callback callback, TreeNode file,
        PageSet filter, Loader.ValueHolder holder)
    {
        this.callback = callback;
        this.file = file;
        this.filter = filter;
        this.holder = holder;
    }

    @Override
    public final void onSuccess(Object result)
    {
        final BitmapFont font = (BitmapFont)result;
        final Callback outer = this.callback;
        final TreeNode path = this.file;
        try {
            // Reports halfway progress once the font description has arrived and before the image
            // is requested.
            outer.onProgress(0.5f);
            // The image name is the font file's name up to its first '.', plus .png, resolved
            // through a copy of the font's node. For example, ui.fnt gives ui.png.
            final TreeNode get = path.copy().resolveChild(path.getName().substring(0, TextUtils2.indexOfCharOrEnd(path.getName(), '.', 0)) + ".png");
            final Resources.Rendition rendition;
            PageSet filter = this.filter;
            final boolean smoothing;
            // image types are matched by their declaration order
            switch (font.smoothing.ordinal()) {
            case 0:
                rendition = Resources.Rendition.SMOOTH;
                smoothing = true;
                break;
            case 1:
                rendition = Resources.Rendition.SMOOTH;
                smoothing = false;
                filter = null;
                break;
            case 2:
                rendition = Resources.Rendition.SMOOTH;
                smoothing = false;
                filter = null;
                break;
            case 3:
                rendition = Resources.Rendition.SMOOTH;
                smoothing = false;
                filter = null;
                break;
            case 4:
                rendition = Resources.Rendition.PIXELY;
                smoothing = true;
                break;
            default:
                throw new UncheckedException("Image type not implemented: " + font.smoothing);
            }
            if (AppRegistry.SystemAccess.getPlatformInfo() == PlatformType.BROWSER && "txt.png".equals(get.getName()))
                Loader.loadStream(new BitmapFontCallback(this, font, rendition, filter, smoothing), get);
            else
                AppRegistry.getInstance().fetchWith(new Loader.ForwardingCallback(new FontDataCallback(this, font), new Loader.ValueHolder()), get, rendition, filter, smoothing);
        } catch (Exception ex) {
            outer.onFailure(ex);
        }
    }

    @Override
    public final void onFailure(Exception exception)
    {
        this.callback.onFailure(exception);
    }
}
