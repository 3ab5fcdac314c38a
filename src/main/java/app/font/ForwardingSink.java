/*
 * Presents a single NinePatch as a RenderSurface, forwarding acquire, release and drawing to it
 * while answering 0 for width, height and both scale queries.
 */
package app.font;

import app.decor.NinePatch;
import app.image.RenderSurface;
import graphics.Canvas2;

public final class ForwardingSink extends RenderSurface.RenderSurfaceBase
{
	public final NinePatch patch;

	public ForwardingSink(final NinePatch patch)
	{
		this.patch = patch;
	}

	@Override
	public final void acquire()
	{
		this.patch.acquire();
	}

	@Override
	public final void release()
	{
		this.patch.release();
	}

	@Override
	public final void drawRegion(final Canvas2 canvas, final int left, final int top, final int right, final int bottom, final long epoch)
	{
		this.patch.drawRegion(canvas, left, top, right, bottom, epoch);
	}

	@Override
	public final int getHeight()
	{
		// Size and scale answers are 0 whatever the patch holds; only the bounds given to
		// drawRegion decide where it draws.
		return 0;
	}

	@Override
	public final int getWidth()
	{
		return 0;
	}

	@Override
	public final int scaleX(final int scale)
	{
		// The scale argument is ignored.
		return 0;
	}

	@Override
	public final int scaleY(final int scale)
	{
		return 0;
	}
}
