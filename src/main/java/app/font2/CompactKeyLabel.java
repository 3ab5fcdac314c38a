/*
 * A nine-grid decoration whose height and per-index vertical scale both return the shared
 * KeyLabelCache.fontSize, so it follows that static value rather than its grid spans.
 */
package app.font2;

import app.decor.NineGrid;

import app.resource.Resources;

public final class CompactKeyLabel extends NineGrid {
	public CompactKeyLabel(Resources resources0, int source, int dest, int list, int map, int spanX, int spanY,
			boolean tint) {
		super(resources0, 0, source, dest, list, 0, map, spanX, spanY, tint);
	}

	@Override
	public int getHeight() {
		return KeyLabels.KeyLabelCache.fontSize;
	}

	@Override
	public int scaleY(int index) {
		return KeyLabels.KeyLabelCache.fontSize;
	}
}
