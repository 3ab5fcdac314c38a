/*
 * Box with 3-unit padding that paints an outer fill, then an inner fill inset 3 units on each
 * side, beneath its contents.
 */
package app.bundle;

import app.layout2.ComponentWrapper;

import app.ui6.Layouts;

import app.graphics.Canvas;

public final class BorderedBox
	extends app.layout2.PaddedBox
{
	public BorderedBox( ComponentWrapper wrapper )
	{
		super(3,wrapper);
	}

	@Override
	public void paint( Canvas canvas )
	{
		canvas.fillRect(0.0f,0.0f,this.width,this.height,0x40000000);
		canvas.fillRect(3.0f,3.0f,this.width-6,this.height-6,-13619152);

		super.paint(canvas);
	}

}
