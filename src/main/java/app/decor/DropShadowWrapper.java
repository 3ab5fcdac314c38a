/*
 * Gives its child a shadow by drawing it twice. The first copy is shifted one pixel up and left
 * under a tint; the second is drawn in place with one of two shared gradient paints, chosen by
 * dark. Size queries forward to the child.
 */
package app.decor;

import app.image.RenderSurface;
import app.gradient.LinearMapper;
import graphics.Canvas2;

public final class DropShadowWrapper extends WrapperBase {
	/**
	 * Both mappers use the same relative geometry and first colour and differ only in their last
	 * argument.
	 */
	public static final LinearMapper
		LIGHT_SHADOW = LinearMapper.createRelative(0.5f, 0.5f, 1.0f, 1.0f,
			-1, -6250336),
		DARK_SHADOW = LinearMapper.createRelative(0.5f, 0.5f, 1.0f, 1.0f,
			-1, -11513776);
	
	public boolean dark;
	
	public DropShadowWrapper() {
		this(null);
	}
	
	public DropShadowWrapper(RenderSurface surface) {
		super.setChild(surface);
		dark = false;
	}
	
	@Override
	public final void setChild(RenderSurface value) {
		// throw null raises a NullPointerException, so the child can only be set by the
		// constructor.
		throw null;
	}
	
	@Override
	public final int scaleX(int dimension) {
		if (child != null) {
			return child.scaleX(dimension);
		}
		
		return 0;
	}

	@Override
	public final void drawRegion(Canvas2 canvas, int x, int y, int width,
	int height, long clockTime) {
		if (null != child) {
			// The tinted copy is drawn first so the second draw lands over it; pushTint/popTint
			// and setPaint/popPaint each bracket a single draw.
			canvas.pushTint(0x50 << 24);
			child.drawRegion(canvas, x - 1, y - 1, width, height, clockTime);
			canvas.popTint();
			canvas.setPaint(dark ? DARK_SHADOW : LIGHT_SHADOW);
			child.drawRegion(canvas, x, y, width, height, clockTime);
			canvas.popPaint();
		}
	}

	@Override
	public final int getWidth() {
		if (child != null) {
			return child.getWidth();
		}
		
		return 0;
	}
	
	@Override
	public final int getHeight() {
		if (child != null) {
			return child.getHeight();
		}
		
		return 0;
	}
	
	@Override
	public final int scaleY(int dimension) {
		if (child != null) {
			return child.scaleY(dimension);
		}
		
		return 0;
	}
}
