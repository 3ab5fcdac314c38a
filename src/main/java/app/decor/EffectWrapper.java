/*
 * Draws its child through an optional Decoration. When an effect is set, decorate is called on
 * every draw with the child, the clock time and the region, and the surface it returns is drawn in
 * the child's place. Without an effect the child is drawn directly, and without a child nothing is
 * drawn.
 */
package app.decor;

import app.font2.Overlay.OverlayBase;
import app.image.RenderSurface;
import graphics.Canvas2;
import tween.Decoration;
import app.tween.Tween;

public final class EffectWrapper extends WrapperBase {
	public Decoration effect;
	
	public EffectWrapper(OverlayBase surface, Decoration aEffect) {
		super.setChild(surface);
		effect = aEffect;
	}
	
	@Override
	public final void setChild(RenderSurface value) {
		// throw null raises a NullPointerException, so the child stays fixed from construction.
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
		if ((child != null) && (effect != null)) {
			// The returned surface is drawn once here and is not stored or acquired.
			RenderSurface decorated = effect.decorate(child, clockTime, width, height,
				x, y, width, height, 0, 0);
			decorated.drawRegion(canvas, x, y, width, height, clockTime);
		} else if (child != null) {
			child.drawRegion(canvas, x, y, width, height, clockTime);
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
