/*
 * Runs items back to back, so the group's length is the sum of theirs. For any group time, indexAt
 * finds the item that is playing and localTime turns the group time into that item's own time.
 * Every drawing and adjusting method hands the call to that one item only. With no items, the
 * methods return their input unchanged or do nothing.
 */
package tween;

import app.graphics.Canvas;
import app.image.RenderSurface;

/**
 * Plays its items one after another; past the end the last item stays at its end.
 */
public final class GraphicsContext extends FrameLayer {
	@Override
	public final byte getGroupType() {
		return 0;
	}

	@Override
	public final long getDuration() {
		long total = 0L;
		for (int i = 0; i < items.size(); i++) {
			total += items.get(i).getDuration();
		}
		return total;
	}

	/** Index of the item playing at the given time, or -1 when there is none. */
	private int indexAt(long time) {
		// Trace with lengths 200 and 300: time 250 is not below 200, so start becomes 200; 250 is
		// below 500, so index 1 is chosen.
		int count = items.size();
		long start = 0L;
		for (int i = 0; i < count; i++) {
			long length = items.get(i).getDuration();
			// The last item is chosen for any time past the end, and also for negative times when
			// it is the only item. Items of length 0 are skipped unless they come last.
			if (time < start + length || i == count - 1) return i;
			start += length;
		}
		// Reached only when the list is empty.
		return -1;
	}

	/** The item's own time for the given time on the sequence. */
	private long localTime(int index, long time) {
		// The start is summed again on each call, so a lookup costs one pass over the items before
		// the index.
		long start = 0L;
		for (int i = 0; i < index; i++) {
			start += items.get(i).getDuration();
		}
		// Clamped to the item's own range: with lengths 200 and 300, time 250 gives 50, and time
		// 900 gives 300, so the last item holds its end.
		return Math.min(Math.max(0L, time - start), items.get(index).getDuration());
	}

	@Override
	public final RenderSurface decorate(RenderSurface src, long time, float areaWidth, float areaHeight, float x, float y,
			float width, float height, float offsetX, float offsetY) {
		int i = indexAt(time);
		if (i < 0) return src;
		return items.get(i).decorate(src, localTime(i, time), areaWidth, areaHeight, x, y, width, height, offsetX, offsetY);
	}

	@Override
	public final void applyState(Canvas c, long time, float areaWidth, float areaHeight, float x, float y, float width,
			float height, float offsetX, float offsetY) {
		int i = indexAt(time);
		if (i >= 0) items.get(i).applyState(c, localTime(i, time), areaWidth, areaHeight, x, y, width, height, offsetX, offsetY);
	}

	@Override
	public final void restoreState(Canvas c, long time) {
		int i = indexAt(time);
		if (i >= 0) items.get(i).restoreState(c, localTime(i, time));
	}

	@Override
	public final float adjustX(float x, float y, long time, float areaWidth, float areaHeight, float left, float top,
			float width, float height, float offset) {
		int i = indexAt(time);
		if (i < 0) return x;
		return items.get(i).adjustX(x, y, localTime(i, time), areaWidth, areaHeight, left, top, width, height, offset);
	}

	@Override
	public final float adjustY(float x, float y, long time, float areaWidth, float areaHeight, float left, float top,
			float width, float height, float offset) {
		int i = indexAt(time);
		if (i < 0) return y;
		return items.get(i).adjustY(x, y, localTime(i, time), areaWidth, areaHeight, left, top, width, height, offset);
	}
}
