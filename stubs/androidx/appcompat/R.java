package androidx.appcompat;

/**
 * Stand-in for appcompat's resource ids ({@code androidx.appcompat.R}), with appcompat's values.
 */
public final class R {

    private R() {
    }

    /** Animation resources. */
    public static final class anim {

        public static final int abc_fade_in = 0x7f010000;

        private anim() {
        }
    }
}
