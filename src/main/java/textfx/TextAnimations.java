package textfx;

import text.animation.AnimatedText;

/**
 * Builds animated texts that show a row of frames in turn.
 */
public final class TextAnimations {

    private TextAnimations() {
    }

    /**
     * Text showing the frames in turn, each for delay milliseconds; frames are cut to one common
     * length so the text keeps its width.
     */
    public static AnimatedText create(final CharSequence[] frames, final long delay) {
        AnimatedText text = new AnimatedText();
        text.setDelayInternal(delay);
        text.frames = AnimatedText.truncateFrames(frames);
        return text;
    }
}
