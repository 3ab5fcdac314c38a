package tween;

/**
 * Plays the inner decoration the given number of times in a row; Integer.MAX_VALUE repeats loops
 * forever.
 */
public final class EngineState extends IndexBuffer {
	public int repeats;

	@Override
	public final byte getWrapperType() {
		return 1;
	}

	@Override
	public final long getDuration() {
		return inner.getDuration() * repeats;
	}

	/** Past the last repeat the inner decoration stays at its end. */
	@Override
	public final long innerTime(long time) {
		long length = inner.getDuration();
		if (length <= 0L) return time;
		if (repeats != Integer.MAX_VALUE && time >= getDuration()) return length;
		return time % length;
	}
}
