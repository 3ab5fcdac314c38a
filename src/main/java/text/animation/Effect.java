/*
 * Defines per-character effects that StyledText consults as it hands out styles: each hook
 * receives the current tick and a char position and returns an adjusted color, metric, flashing
 * flag or rendered string. The base class returns every value unchanged, and each subclass
 * overrides only the hooks it needs. The constructor's interval becomes the StyledText period, and
 * lengthOf gives the frame count of one cycle.
 */
package text.animation;

import app.account.ArrayUtil;
import app.math.MathUtil;
import app.text2.TextLayout;

/**
 * Per-character modifier of the styles handed out by a {@link StyledText}, driven by its tick.
 */
public abstract class Effect {

	/**
	 * Falloff over the circular distance between {@code index} and {@code elapsedTime}
	 * on a ring of size {@code totalWidth}: 1 at distance 0, down to 0 at {@code width}.
	 */
	public static float waveFactor(int index, int totalWidth, int elapsedTime, int width) {
		// Example: index 2, totalWidth 10, elapsedTime 9, width 3 gives t = 7, then 3 the short
		// way round, so 1 - 3/3 = 0; elapsedTime 3 gives t = 1 and 2/3. totalWidth must be
		// nonzero.
		int t = (elapsedTime - index) % totalWidth;
		// Java's % keeps the dividend's sign, so a negative remainder is moved into 0 to
		// totalWidth - 1.
		if (t < 0) t += totalWidth;
		t = Math.min(t, totalWidth - t);

		// Circular Triangle Wave
		return t <= width ? 1f - (float) t / width : 0;
	}

	/**
	 * Number of frames the effect cycles through for the given text.
	 */
	public abstract int lengthOf(CharSequence seq);

	/**
	 * Adds up to 2/14 of the line height through both boost hooks and subtracts up to 1/14 through
	 * both dim hooks, scaled by a waveFactor of width 3.
	 */
	public static final class LinearEffect extends Effect {
		public LinearEffect() {super(50);}

		@Override
		public int lengthOf(CharSequence seq) { return seq.length(); }

		@Override
		public float boostHead(float offset, int remaining, int index, int total, TextLayout engine) {
			float v = waveFactor(remaining, index, total, 3) * 2;
			return offset + engine.getLineHeight() / 14f * v;
		}

		@Override
		public float boostTail(float offset, int remaining, int index, int total, TextLayout engine) {
			float v = waveFactor(remaining, index, total, 3) * 2;
			return offset + engine.getLineHeight() / 14f * v;
		}

		@Override
		public float dimHead(float offset, int remaining, int index, int total, TextLayout engine) {
			float v = waveFactor(remaining, index, total, 3);
			return offset - engine.getLineHeight() / 14f * v;
		}

		@Override
		public float dimTail(float offset, int remaining, int index, int total, TextLayout engine) {
			float v = waveFactor(remaining, index, total, 3);
			return offset - engine.getLineHeight() / 14f * v;
		}
	}

	public static final class ThresholdEffect extends Effect {
		public final int endIdx;

		public ThresholdEffect(int endIdx) {
			super(50);
			this.endIdx = endIdx;
		}

		@Override
		public int lengthOf(CharSequence seq) { return seq.length(); }

		@Override
		public int remapIndex(int originalIndex, int remainingTicks, int totalTicks, int charIndex) {
			float factor = waveFactor(remainingTicks, totalTicks, charIndex, 5);
			return ArrayUtil.lerpInt(factor, originalIndex, endIdx);
		}

		@Override
		public boolean keepVisible(int remainingTicks, int totalTicks, int charIndex, boolean previousState) {
			// Once the previous state is true it stays true; otherwise it is true only where the
			// factor is at least 0.5, meaning a distance of at most 2 (0.6 at 2, 0.4 at 3).
			return waveFactor(remainingTicks, totalTicks, charIndex, 5) >= 0.5F || previousState;
		}

	}

	/**
	 * Two-frame cycle: even or negative ticks keep the original color and text, while odd ticks
	 * give endIdx as the color and an empty rendering.
	 */
	public static final class AlternateEffect extends Effect {
		public final int endIdx;

		public AlternateEffect(long interval, int endIdx) {
			super(interval);
			this.endIdx = endIdx;
		}

		@Override
		public int lengthOf(CharSequence seq) { return 2; }

		@Override
		public int remapIndex(int originalIndex, int remainingTicks, int totalTicks, int charIndex) {
			return (remainingTicks < 0 || (remainingTicks & 1) == 0) ? originalIndex : endIdx;
		}

		@Override
		public String render(int remainingTicks, CharSequence realText) {
			return remainingTicks < 0 || (remainingTicks & 1) == 0 ? realText.toString() : "";
		}
	}

	/**
	 * 71-frame cycle that moves descent and height by a hash of the tick; index is ignored, so
	 * every char moves by the same amount, and the +35 in dimTail gives height a different value
	 * from descent.
	 */
	public static final class ShimmerEffect extends Effect {
		public ShimmerEffect() {super(80);}

		@Override
		public int lengthOf(CharSequence seq) { return 71; }

		@Override
		public float dimHead(float offset, int remaining, int index, int total, TextLayout engine) {
			if (remaining < 0) return offset;
			// 71 / 2f is 35.5, centering a non-negative remainder of 0 to 70 around zero: 0 gives
			// -0.5 and 70 about 0.49, which is then multiplied by a fifteenth of the line height.
			float hash = ArrayUtil.hash(total + remaining) % 71;
			return offset + engine.getLineHeight() / 15f * ((hash - 71 / 2f) / 71);
		}

		@Override
		public float dimTail(float offset, int remaining, int index, int total, TextLayout engine) {
			if (remaining < 0) return offset;
			float hash = ArrayUtil.hash(total + remaining + 35) % 71;
			return offset + engine.getLineHeight() / 15f * ((hash - 71 / 2f) / 71);
		}
	}

	public static final class ProgressEffect extends Effect {
		public final int endF;
		public final long period;

		public ProgressEffect(int endF, long period) {
			super(50);
			this.endF = endF;
			this.period = period;
		}
		@Override
		public int remapIndex(int originalIndex, int remainingTicks, int totalTicks, int charIndex) {
			// The factor is a triangle over the cycle: with totalTicks 10, tick 2 gives 2/5 = 0.4,
			// tick 5 gives 1 and tick 7 gives (10 - 7)/5 = 0.6.
			int halfIteration = totalTicks / 2;
			int tail = remainingTicks < totalTicks / 2 ? remainingTicks : totalTicks - remainingTicks;
			float factor = MathUtil.clamp((float) tail / (float) halfIteration, 0, 1);
			return ArrayUtil.lerpInt(factor, originalIndex, endF);
		}

		@Override
		public int lengthOf(CharSequence seq) { return Math.max(2, (int) (period / 50)); }
	}

	public static final class AlphaFadeEffect extends Effect {
		public final float endAlpha;
		public final long fadeDuration;

		public AlphaFadeEffect(long fadeDuration, float endAlpha) {
			super(50);
			this.endAlpha = endAlpha;
			this.fadeDuration = fadeDuration;
		}
		@Override
		public int remapIndex(int originalIndex, int remainingTicks, int totalTicks, int charIndex) {
			int halfIteration = totalTicks / 2;
			int tail = remainingTicks < totalTicks / 2 ? remainingTicks : totalTicks - remainingTicks;
			float factor = MathUtil.clamp((float) tail / (float) halfIteration, 0, 1);
			// At the peak the alpha is scaled by 1 - endAlpha; for example, endAlpha 0.5 turns
			// alpha 128 into 64.
			factor = 1 - (endAlpha * factor);

			// Only the top byte of the int is changed, and the low 24 bits pass through unchanged.
			var aByte = (int) (0xFF & (originalIndex >>> 24));
			aByte = MathUtil.round(factor * (float) aByte);
			aByte = (aByte <= 0xFF ? aByte : 255) << 24;
			return aByte | (originalIndex & 0x00FFFFFF);
		}

		@Override
		public int lengthOf(CharSequence seq) { return Math.max(2, (int) (fadeDuration / 50)); }
	}

	public static final class BounceEffect extends Effect {
		public BounceEffect() {super(50);}

		@Override
		public int lengthOf(CharSequence seq) { return 11; }

		@Override
		public float dimTail(float offset, int remaining, int index, int total, TextLayout engine) {
			if (remaining < 0) return offset;
			float y0 = (float) ((total + remaining) % 11) / 11 * 3.1415927F;
			y0 = MathUtil.sin(y0);
			// Keeps 0 at 0 and 1 at s = 1 (sqrt(65/65) = 1) but rises faster near 0; for example,
			// s = 0.5 gives sqrt(65/17) * 0.5 ≈ 0.98.
			y0 = MathUtil.sqrt(65f / (64f * y0 * y0 + 1f)) * y0;
			return offset + engine.getLineHeight() / 32f * y0;
		}
	}

	/**
	 * Adjusts the color of the char at {@code charIndex}; unchanged by default.
	 */
	public int remapIndex(int originalIndex, int remainingTicks, int totalTicks, int charIndex) {
		return originalIndex;
	}

	public String render(int remainingTicks, CharSequence realText) {
		return realText.toString();
	}

	/**
	 * Through StyledText.StyledState these four hooks adjust width (boostHead), ascent
	 * (boostTail), descent (dimHead) and height (dimTail).
	 */
	public float boostHead(float offset, int remaining, int index, int total, TextLayout engine) {return offset;}
	public float boostTail(float offset, int remaining, int index, int total, TextLayout engine) {return offset;}
	public float dimHead(float offset, int remaining, int index, int total, TextLayout engine) {return offset;}
	public float dimTail(float offset, int remaining, int index, int total, TextLayout engine) {return offset;}

	/**
	 * Adjusts the style's flashing flag for the char at {@code charIndex}; unchanged by default.
	 */
	public boolean keepVisible(int remainingTicks, int totalTicks, int charIndex, boolean previousState) {return previousState; }


	/**
	 * Tick length that StyledText passes to its timer as the period.
	 */
	public final long interval;
	public Effect(long interval) { this.interval = interval; }
}
