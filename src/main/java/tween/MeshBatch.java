package tween;

/**
 * Plays the inner decoration backwards: time 0 shows its end, its duration shows its start.
 */
public final class MeshBatch extends IndexBuffer {
	@Override
	public final byte getWrapperType() {
		return 0;
	}

	@Override
	public final long getDuration() {
		return inner.getDuration();
	}

	@Override
	public final long innerTime(long time) {
		return Math.max(0L, inner.getDuration() - time);
	}
}
