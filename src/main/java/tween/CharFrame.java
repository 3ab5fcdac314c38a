/*
 * Groups items that all run over the same time span, so each one gets the unchanged time. The list
 * order matters: decorate passes each item's surface to the next, the adjust methods feed each
 * result into the next item, and applyState runs front to back so restoreState can undo it back to
 * front.
 */
package tween;

import app.graphics.Canvas;
import app.image.RenderSurface;

/**
 * Plays all its items at once; it lasts as long as the longest one.
 */
public final class CharFrame extends FrameLayer {
	@Override
	public final byte getGroupType() {
		return 1;
	}

	@Override
	public final long getDuration() {
		// The length is the largest item length, and 0 when there are no items; with items of 300
		// and 500 the group lasts 500, and the shorter item still receives times up to 500.
		long longest = 0L;
		for (int i = 0; i < items.size(); i++) {
			longest = Math.max(longest, items.get(i).getDuration());
		}
		return longest;
	}

	@Override
	public final RenderSurface decorate(RenderSurface src, long time, float areaWidth, float areaHeight, float x, float y,
			float width, float height, float offsetX, float offsetY) {
		// Each item decorates the surface the previous item returned, so later items work on the
		// earlier ones' output; with no items the source comes back unchanged.
		RenderSurface surface = src;
		for (int i = 0; i < items.size(); i++) {
			surface = items.get(i).decorate(surface, time, areaWidth, areaHeight, x, y, width, height, offsetX, offsetY);
		}
		return surface;
	}

	@Override
	public final void applyState(Canvas c, long time, float areaWidth, float areaHeight, float x, float y, float width,
			float height, float offsetX, float offsetY) {
		// Items apply their canvas state in list order, which restoreState relies on when it
		// undoes them.
		for (int i = 0; i < items.size(); i++) {
			items.get(i).applyState(c, time, areaWidth, areaHeight, x, y, width, height, offsetX, offsetY);
		}
	}

	/** Restores in the reverse order of applyState. */
	@Override
	public final void restoreState(Canvas c, long time) {
		for (int i = items.size() - 1; i >= 0; i--) {
			items.get(i).restoreState(c, time);
		}
	}

	@Override
	public final float adjustX(float x, float y, long time, float areaWidth, float areaHeight, float left, float top,
			float width, float height, float offset) {
		// Offsets add up across items: each item adjusts the x the previous item produced.
		float result = x;
		for (int i = 0; i < items.size(); i++) {
			result = items.get(i).adjustX(result, y, time, areaWidth, areaHeight, left, top, width, height, offset);
		}
		return result;
	}

	@Override
	public final float adjustY(float x, float y, long time, float areaWidth, float areaHeight, float left, float top,
			float width, float height, float offset) {
		float result = y;
		for (int i = 0; i < items.size(); i++) {
			result = items.get(i).adjustY(x, result, time, areaWidth, areaHeight, left, top, width, height, offset);
		}
		return result;
	}
}
