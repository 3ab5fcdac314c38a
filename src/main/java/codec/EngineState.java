package codec;

import app.loader.Signature;

/**
 * The MP3 audio format, recognized by an ID3v2 tag or by the frame sync of an MPEG audio layer III
 * frame (MPEG-1, MPEG-2 and MPEG-2.5).
 */
public final class EngineState {
    /** An MP3 file that starts with an ID3v2 tag. */
    public static final Signature FIRST = Signature.of(0, "sound", "mp3", "ID3");
    /** An MPEG-1 layer III frame. */
    public static final Signature SECOND = new Signature(0, "sound", "mp3", new byte[] {(byte) 0xFF, (byte) 0xFB});
    /** An MPEG-2 layer III frame. */
    public static final Signature THIRD = new Signature(0, "sound", "mp3", new byte[] {(byte) 0xFF, (byte) 0xF3});
    /** An MPEG-2.5 layer III frame. */
    public static final Signature FOURTH = new Signature(0, "sound", "mp3", new byte[] {(byte) 0xFF, (byte) 0xE3});

    private EngineState() {
    }

    /** True when the data starts with an ID3v2 tag or a layer III frame. */
    public static boolean check(final byte[] data) {
        return FIRST.matches(data) || SECOND.matches(data) || THIRD.matches(data) || FOURTH.matches(data);
    }
}
