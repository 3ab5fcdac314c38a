package text.animation;

import text.Style;
import text.StyledSequence;
import util.timing.ThrottledTimer;

/**
 * A frame-based animation that rotates the characters of its source text
 * by the current tick.
 */
public final class RotatingText extends ThrottledTimer {

	public CharSequence source;

	/**
	 * Per-tick shifts; when set, the shift at a tick is the sum of the shifts before it.
	 */
	public byte[] offsets;

	/** Length of {@link #source} when set in {@link #setSource}, used as the frame count. */
	public int sourceLength;

	/** Whether {@link #source} is a {@link StyledSequence}, computed in {@link #setSource}. */
	public boolean isCharSequence;

	public RotatingText() { super(100); }

	/**
	 * Maps a char index to an index into {@link #source}, shifted by the current tick
	 * (or by the summed {@link #offsets} before it) and wrapped around the source length.
	 */
	public final int wrapIndex(int index) {
		// An empty source always maps to 0, so the modulo below never divides by zero.
		int len = source.length();
		if (len == 0) return 0;
		// Negative ticks count as tick 0.
		int offset = remainingTicks() <= 0 ? 0 : remainingTicks();
		if (offsets != null) {
			int sum = 0;
			// The shift at tick n is the sum of the first n offsets, so offsets must hold at least
			// as many entries as the largest tick.
			for (int i = offset - 1; i >= 0; i--) sum += offsets[i];
			offset = sum;
		}
		// For example, with a length of 5, a shift of 2 and index 4, the result is 6 % 5 = 1. A
		// negative summed shift is wrapped back into range below.
		int i = (offset + index) % len;
		return i < 0 ? i + len : i;
	}

	@Override
	public final Style styleAt(int index) {
		return isCharSequence
				? ((StyledSequence) source).styleAt(wrapIndex(index)) : null;
	}

	@Override
	public final int length() { return source != null ? source.length() : 0; }

	/**
	 *
	 * @param offset The text to rotate
	 */
	public final void setSource(CharSequence offset) {
		source = offset;
		// A new source drops any earlier offsets, because those were indexed against the old text.
		offsets = null;
		sourceLength = offset != null ? offset.length() : 0;
		isCharSequence = offset instanceof StyledSequence;
	}

	@Override
	public final char charAt(int index) { return source.charAt(wrapIndex(index)); }

	@Override
	public final RotatingText subSequence(int beginIndex, int endIndex) {
		CharSequence sub;
		byte[] nextOffsets = null;
		if (source == null) {
			sub = null;
		} else {
			sub = source.subSequence(beginIndex, endIndex);
			// The offsets are indexed by tick, not by character, so the copy keeps all of the
			// per-tick shifts.
			if (offsets != null && endIndex >= beginIndex) {
				nextOffsets = new byte[offsets.length];
				System.arraycopy(offsets, 0, nextOffsets, 0, nextOffsets.length);
			}
		}
		var animation = new RotatingText();
		animation.baseTime = baseTime;
		animation.setPeriod(period);
		animation.setOffset(offset);
		animation.source = sub;
		animation.offsets = nextOffsets;
		// The copy keeps the original sourceLength, so it keeps the same frame count even though
		// its text is shorter.
		animation.sourceLength = sourceLength;
		animation.isCharSequence = isCharSequence;
		return animation;
	}

	@Override
	public final void setPeriod(long period) {super.setPeriod(period);}

	/**
	 * reset only restores the period to 100. The source and offsets are left as they are.
	 */
	public final void reset() {super.setPeriod(100L);}

	/**
	 * Total number of image in this animation
	 */
	@Override
	public final int getMultiplier() { return sourceLength; }

	@Override
	public final String toString() { StringBuilder sb = new StringBuilder(length()); return sb.append(this).toString(); }
}
