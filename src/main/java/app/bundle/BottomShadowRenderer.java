/*
 * Blank element that, after the default drawing, paints a strip 3 units tall along the region's
 * bottom edge.
 */
package app.bundle;

import app.font2.FontFactory;

import graphics.Canvas2;

public final class BottomShadowRenderer
	extends FontFactory.BlankElement
{
	@Override
	public void drawRegion( Canvas2 canvas, int x, int y, int w, int h, long v )
	{
		super.drawRegion(canvas,x,y,w,h,v);

		canvas.fillRect(x,y+h-3,w,3.0f,0x50000000);
	}

}
