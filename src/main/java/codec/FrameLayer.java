package codec;

import app.loader.Signature;

/**
 * The Ogg audio format, recognized by the "OggS" capture pattern that starts every Ogg page.
 */
public final class FrameLayer {
    public static final Signature FIRST = Signature.of(0, "sound", "ogg", "OggS");

    private FrameLayer() {
    }
}
