/*
 * Shows one frame of a frame array as a CharSequence, picking it by the inherited timer's
 * remainingTicks(), with a negative tick treated as frame 0. charAt, styleAt, length and toString
 * all read that same current frame, and getMultiplier returns the frame count. truncateFrames cuts
 * a frame set to its shortest frame so that every frame has the same length. subSequence builds a
 * new animation whose frames are each cut to the same bounds.
 */
package text.animation;

import text.SingleChar;
import text.Style;
import text.StyledSequence;
import util.timing.ThrottledTimer;

/**
 * Displays a rotating frame of CharSequence to create an animation effect.
 */
public final class AnimatedText extends ThrottledTimer {

	public static final CharSequence[]
	// Spinning braille dots
	BRAILLE_SPIN = {
			"\u28fe", "\u28fd", "\u28fb", "\u28bf", "\u287f", "\u28df", "\u28ef", "\u28f7"
	},

	// ⊶⊷
	ARROW_FRAMES;

	static {
		// Each arrow frame is a SingleChar that holds one char and its own BaseStyle with font
		// index -1.
		var first = new SingleChar();
		var firstStyle = new Style.BaseStyle();
		firstStyle.setFontIndex(-1);
		first.ch = '⊶';
		first.attr = firstStyle;

		var second = new SingleChar();
		var secondStyle = new Style.BaseStyle();
		secondStyle.setFontIndex(-1);
		second.ch = '⊷';
		second.attr = secondStyle;

		ARROW_FRAMES = new CharSequence[] {first, second};
	}

	public static final CharSequence[]

			MATH_FRAMES = {
			"−", "=", "≡", "≣",
	},

	BAR_FILL = {
			"▱▱▱▱▱", "▰▱▱▱▱", "▰▰▱▱▱",
			"▰▰▰▱▱", "▰▰▰▰▱", "▰▰▰▰▰"
	},

	SQUARE_FRAMES = {
			"■", "□", "▪", "▫"
	},

	CIRCLE_FRAMES = {
			"◎", "◉"
	},

	DOTS_GROW = {
			"   ", ".  ", ".. ", "..."
	},

	DOT_BOUNCE = {
			"∙∙∙", "●∙∙", "∙●∙", "∙∙●", "∙∙∙"
	},

	KAOMOJI = {
			".(^-^)'", "-(^-^)-", "'(^-^).", "-(^o^)-",
			".(^-^)'", "-(^-^)-", "'(^-^).", "-(^-^)-"
	};

	public static final CharSequence[] BRAILLE_DOTS = {
			"\u2801", "\u2802", "\u2804", "\u2840", "\u2804", "\u2802"
	},

	// Shifting ">>>" blocks
	SHIFT_RIGHT = {
			"     ", ">    ", ">>   ", ">>>  ",
			" >>> ", "  >>>", "   >>", "    >"
	},

	SHIFT_LEFT = {
			"     ", "    <", "   <<", "  <<<",
			" <<< ", "<<<  ", "<<   ", "<    "
	},

	// The "===" that slides across and back
	EQUALS_SCROLL = {
			"     ", "=    ", "==   ", "===  ", " === ", "  ===", "   ==",
			"    =", "     ", "     ", "    =", "   ==", "  ===", " === ",
			"===  ", "==   ", "=    ", "     "
	};

	/**
	 * Indexed by the current tick, so it needs an entry for every tick the timer reaches; length
	 * and getMultiplier treat null as empty, but charAt and styleAt would fail on it.
	 */
	public CharSequence[] frames;

	/**
	 * The LOOP tag that shows the frames in turn, each for span milliseconds.
	 */
	public static String cycle(String[] frames, long span) {
		// Example: cycle({"a", "b"}, 200) gives "{LOOP:200|a|b}"; frames are appended unchanged,
		// and an empty array gives "{LOOP:200}".
		StringBuilder tag = new StringBuilder("{LOOP:").append(span);
		for (String frame : frames) tag.append('|').append(frame);
		return tag.append('}').toString();
	}

	/**
	 * Default constructor with initial period of 100
	 */
	public AnimatedText() { super(100); }

	public static CharSequence[] truncateFrames(CharSequence[] seqs) {
		int min = Integer.MAX_VALUE, max = Integer.MIN_VALUE;
		for (int i = 0; i < seqs.length; i++) {
			CharSequence charSequence = seqs[i];
			// A single null frame makes the whole result ARROW_FRAMES.
			if (charSequence == null) return ARROW_FRAMES;

			if (min > charSequence.length()) min = charSequence.length();
			if (max < charSequence.length()) max = charSequence.length();
		}
		// An empty array leaves min at Integer.MAX_VALUE, so the length check is what catches it;
		// a zero-length frame also falls back to ARROW_FRAMES.
		if (min <= 0 || seqs.length <= 0) return ARROW_FRAMES;

		// Example: {"ab", "abc"} gives min 2 and max 3, so a new array {"ab", "ab"} is returned;
		// equal lengths return the same array instance, not a copy.
		if (min != max) {
			var result = new CharSequence[seqs.length];
			for (int i = 0; i < seqs.length; i++) {
				result[i] = seqs[i].subSequence(0, min); // trim
			}
			return result;
		} else {
			return seqs; // no need
		}

	}

	@Override
	public final Style styleAt(int index) {
		// Clamps a negative tick to frame 0; a tick at or beyond frames.length would index out of
		// range.
		CharSequence seq = frames[Math.max(remainingTicks(), 0)];
		// Plain strings carry no style, so null is returned for them.
		return seq instanceof StyledSequence styled ? styled.styleAt(index) : null;
	}

	@Override
	public final void setPeriod(long period) {super.setPeriod(period);}

	public final void setDelayInternal(long delay) {super.setPeriod(delay);}

	/**
	 * Access the character version of current sequence
	 */
	@Override
	public final char charAt(int index) {return frames[Math.max(remainingTicks(), 0)].charAt(index);}

	@Override
	public final int length() {return frames == null ? 0 : frames[Math.max(remainingTicks(), 0)].length();}

	@Override
	public final AnimatedText subSequence(int beginIndex, int endIndex) {
		CharSequence[] frame;
		if (frames != null) {
			// Every frame must be at least endIndex long; the new animation then copies base time,
			// period and offset from this one.
			frame = new CharSequence[frames.length];
			for (int i = 0; i < frames.length; i++) {
				frame[i] = frames[i].subSequence(beginIndex, endIndex);
			}
		} else {frame = null;}
		var animation = new AnimatedText();
		animation.baseTime = baseTime;
		animation.setPeriod(period);
		animation.setOffset(offset);
		animation.frames = frame;
		return animation;
	}

	/**
	 * Total number of image in this animation
	 */
	@Override
	public final int getMultiplier() { return frames != null ? frames.length : 0; }

	/**
	 * Returns null, not an empty string, when there are no frames.
	 */
	@Override
	public final String toString() {return frames == null || frames.length <= 0 ? null :
		frames[Math.max(remainingTicks(), 0)].toString();}
}
