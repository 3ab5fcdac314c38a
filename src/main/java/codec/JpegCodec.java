package codec;

import app.loader.Signature;

/**
 * The JPEG image format, recognized by its start-of-image marker followed by a JFIF or an Exif
 * segment.
 */
public final class JpegCodec {
    /** A JPEG file with a JFIF (APP0) segment. */
    public static final Signature FORMAT = new Signature(0, "image", "jpg",
            new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0});
    /** A JPEG file with an Exif (APP1) segment. */
    public static final Signature ALT_FORMAT = new Signature(0, "image", "jpg",
            new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE1});

    private JpegCodec() {
    }
}
