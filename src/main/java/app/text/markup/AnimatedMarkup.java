package app.text.markup;

import markup.TextUtils2;
import text.animation.AnimatedText;

/**
 * Markup for animations inside a text.
 */
public final class AnimatedMarkup {

    private AnimatedMarkup() {
    }

    /**
     * The LOOP tag showing the frames in turn, each for span milliseconds, in a builder so the
     * caller can append more text.
     */
    public static StringBuilder animated(final CharSequence[] frames, final long span) {
        return new StringBuilder(AnimatedText.cycle(TextUtils2.toStringArray(frames), span));
    }
}
