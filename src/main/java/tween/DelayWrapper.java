package tween;

/**
 * Holds the inner decoration at its start for delayBefore and at its end for delayAfter.
 */
public final class DelayWrapper extends IndexBuffer {
	public long delayBefore;
	public long delayAfter;

	@Override
	public final byte getWrapperType() {
		return 2;
	}

	@Override
	public final long getDuration() {
		return delayBefore + inner.getDuration() + delayAfter;
	}

	@Override
	public final long innerTime(long time) {
		return Math.min(Math.max(0L, time - delayBefore), inner.getDuration());
	}
}
