package codec;

import java.io.IOException;

import app.image.AbstractBitmap;
import app.loader.Signature;
import app.png.PngEncoder;

/**
 * The PNG image format: its file signature and the encoding of a bitmap as PNG.
 */
public final class PngCodec {
    /** The eight signature bytes every PNG file starts with. */
    public static final Signature FORMAT = new Signature(0, "image", "png",
            new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});

    private PngCodec() {
    }

    public static byte[] encode(final AbstractBitmap bitmap) throws IOException {
        return PngEncoder.encode(bitmap);
    }
}
