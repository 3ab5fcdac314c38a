package app.presets;

import app.atlas.Atlases.PageSet;

/**
 * Static holder for the atlases that unit images are drawn into: connector, moving and still layers.
 */
public final class ImagePresets {

    /** The atlases stay null until set from outside, like the ones in SoundBank. */
    public static PageSet CONNECTOR;
    public static PageSet MOVING;
    public static PageSet STILL;

    private ImagePresets() {
    }
}
