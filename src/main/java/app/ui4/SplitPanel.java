package app.ui4;

/**
 * A panel split side by side into sections, each drawn from its own strip of one image (see
 * {@link layout.SplitGrid}).
 */
public final class SplitPanel {

    private SplitPanel() {
    }

    /**
     * The sections, left to right.
     */
    public enum Section {
        LEFT,
        CENTER,
        RIGHT;

        public static final Section[] VALUES = values();
    }
}
