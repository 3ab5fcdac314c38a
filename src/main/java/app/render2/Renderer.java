package app.render2;

import android.content.Context;

import app.decode.Decoder;

/**
 * Holds what scheduled render work runs with: the application context, the store of pending work
 * and the render settings.
 */
public final class Renderer {
    public final Context context;
    public final Decoder decoder;
    public final RenderConfig config;

    public Renderer(Context context, Decoder decoder, RenderConfig config) {
        this.context = context;
        this.decoder = decoder;
        this.config = config;
    }
}
