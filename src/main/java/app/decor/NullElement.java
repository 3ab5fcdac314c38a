/*
 * Element that draws nothing and has zero size; INSTANCE is a shared copy.
 */
package app.decor;

import graphics.Canvas2;

public final class NullElement extends EmptyLeaf {
	public static final NullElement INSTANCE = new NullElement();

	public NullElement() {}

	@Override
	public final void drawRegion(Canvas2 canvas, int x, int y,
	int width, int height, long absoluteTime) {
	}
}
