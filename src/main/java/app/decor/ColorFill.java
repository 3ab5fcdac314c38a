/*
 * Fills the whole region with one colour, read from the public color field on each draw, and keeps
 * the zero sizes of EmptyLeaf.
 */
package app.decor;

import graphics.Canvas2;

public class ColorFill extends EmptyLeaf {
	public int color;
	
	public ColorFill(int aColor) {
		color = aColor;
	}
	
	@Override
	public void drawRegion(Canvas2 canvas, int x, int y, int width,
	int height, long absoluteTime) {
		canvas.fillRect(x, y, width, height, color);
	}
}
