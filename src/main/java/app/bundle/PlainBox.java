/*
 * Box with 3-unit padding that paints a single fill over its full area before its contents,
 * without BorderedBox's inset fill.
 */
package app.bundle;

import app.layout2.ComponentWrapper;

import app.ui6.Layouts;

import app.graphics.Canvas;

public final class PlainBox
	extends app.layout2.PaddedBox
{
	public PlainBox( ComponentWrapper wrapper )
	{
		super(3,wrapper);
	}

	@Override
	public void paint( Canvas canvas )
	{
		canvas.fillRect(0.0f,0.0f,this.width,this.height,0x40000000);

		super.paint(canvas);
	}

}
