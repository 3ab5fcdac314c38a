/*
 * Exposes a rectangle of another full render surface as a surface of its own. Blits are forwarded
 * with source coordinates shifted by the offset, and drawRegion draws the whole rectangle into a
 * given area. Every acquire and release is counted in openCount and mirrored onto the target. When
 * the target changes, setBounds moves that count across, so the old target gets back what it was
 * given and the new one receives the same number.
 */
package app.decor;

import app.font2.Overlay;
import app.image.FullRenderSurface;
import app.resource.Resources;
import graphics.Canvas2;

public class Placement extends Overlay.OverlayBase implements FullRenderSurface {
	public FullRenderSurface target;
	public int offsetX;
	public int offsetY;
	public int width;
	public int height;
	/**
	 * Net acquires on this placement. It is updated even while target is null, so a target
	 * attached later still receives the right count.
	 */
	public int openCount = 0;

	public Placement(Resources gameResources) {
		// A null Resources gives a 0 by 0 placement with no target.
		this(0, 0, gameResources != null ? gameResources.getWidth() : 0, gameResources != null ? gameResources.getHeight() : 0, gameResources);
	}

	public Placement(int offsetX, int offsetY, int width, int height, FullRenderSurface parent) {
		setBounds(offsetX, offsetY, width, height, parent);
	}

	@Override
	public final void blitRegion(Canvas2 g, int x, int y, int width, int height, int srcX, int srcY, int srcWidth, int srcHeight, long gametime) {
		if (this.target != null) {
			// For example, offset (32, 8) with srcX 4 and srcY 0 reads from (36, 8) of the target;
			// the destination rectangle is passed through unchanged.
			this.target.blitRegion(g, x, y, width, height, srcX + this.offsetX, srcY + this.offsetY, srcWidth, srcHeight, gametime);
		}
	}

	@Override
	public final void acquire() {
		this.openCount++;
		if (this.target != null) {
			this.target.acquire();
		}
	}

	@Override
	public final int getWidth() {
		return this.width;
	}

	@Override
	public final int getHeight() {
		return this.height;
	}

	public final void setBounds(int offsetX, int offsetY, int width, int height, FullRenderSurface parent) {
		// Passing the current target again skips both loops, so only the offset and size change.
		if (parent != this.target) {
			// hand the current acquire count over to the new target
			if (this.target != null) {
				for (int i = 0; i < this.openCount; i++) {
					this.target.release();
				}
			}
			this.target = parent;
			if (this.target != null) {
				for (int i = 0; i < this.openCount; i++) {
					this.target.acquire();
				}
			}
		}
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		this.width = width;
		this.height = height;
	}

	@Override
	public final void release() {
		this.openCount--;
		if (this.target != null) {
			this.target.release();
		}
	}

	// width for the given height, derived from this placement's width and height
	@Override
	public final int scaleX(int viewportHeight) {
		return com.android.billingclient.api.ClientHelpers.widthForHeight(viewportHeight, this.width, this.height);
	}

	// height for the given width, derived from this placement's width and height
	@Override
	public final int scaleY(int viewportWidth) {
		return com.android.billingclient.api.ClientHelpers.heightForWidth(viewportWidth, this.width, this.height);
	}

	@Override
	public void drawRegion(Canvas2 g, int x, int y, int width, int height, long gametime) {
		// The source is the placement's own rectangle from its origin, which blitRegion then
		// shifts by the offset.
		blitRegion(g, x, y, width, height, 0, 0, this.width, this.height, gametime);
	}
}
