package codec;

import app.loader.Signature;

/**
 * The GIF image format, recognized by the "GIF8" that starts both the 87a and the 89a versions.
 */
public final class GifCodec {
    public static final Signature FORMAT = Signature.of(0, "image", "gif", "GIF8");

    private GifCodec() {
    }
}
