/*
 * Presents several NinePatch frames as one RenderSurface. It acquires and releases them all
 * together, draws the one selected by the epoch, and reports zero for size and scale.
 */
package app.font;

import app.decor.NinePatch;
import app.image.RenderSurface;
import graphics.Canvas2;
import app.math.MathUtil;

public final class IndexedForwardingSink extends RenderSurface.RenderSurfaceBase
{
	public final NinePatch[] patches;

	public IndexedForwardingSink(final NinePatch[] patches)
	{
		this.patches = patches;
	}

	@Override
	public final void acquire()
	{
		// Every patch is acquired because drawRegion may pick any of them as the epoch advances.
		for(int i = 0; i < this.patches.length; i++)
		{
			this.patches[i].acquire();
		}
	}

	@Override
	public final void release()
	{
		for(int i = 0; i < this.patches.length; i++)
		{
			this.patches[i].release();
		}
	}

	@Override
	public final void drawRegion(final Canvas2 canvas, final int left, final int top, final int right, final int bottom, final long epoch)
	{
		// Cycle through the patches, one per 0x50 time units.
		final int index = (int)(MathUtil.mod(epoch, 0x140) / 0x50L);
		// Example: epoch 170 gives 170 mod 320 = 170 and 170 / 80 = 2, so patches[2] draws. A
		// non-negative remainder yields indices 0 to 3, so the array needs at least four patches.
		this.patches[index].drawRegion(canvas, left, top, right, bottom, epoch);
	}

	@Override
	public final int getHeight()
	{
		// Reports 0 whatever size the patches have; placement comes only from drawRegion's bounds.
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
		return 0;
	}

	@Override
	public final int scaleY(final int scale)
	{
		return 0;
	}
}
