package app.bundle;

import app.advice.LabelWidget;
import app.decor.PaddingWrapper;
import app.graphics.Canvas;
import app.image.RenderSurface;
import app.menu3.Dropdown;

/**
 * Dropdown whose height follows the aspect ratio of its render surface, drawn over a dark background
 */
public final class AspectRatioMapView extends Dropdown {
	public final RenderSurface surface;
	public AspectRatioMapView(LabelWidget label, PaddingWrapper surface) {
		super(label, null, null);
		this.surface = surface;
	}
	@Override
	public final void paint(Canvas canvas) {
		canvas.fillRect(0.0f, 0.0f, width, height, 0x80000000);
		super.paint(canvas);
	}
	@Override
	public final int getMinHeight(int availableWidth) {
		// Keeps the image ratio inside 2 units of padding on each side; for example, width 104
		// with a 200x100 surface gives 100*100/200+4 = 54. A surface width of 0 throws.
		return (availableWidth - 2 - 2) * surface.getHeight() / surface.getWidth() + 2 + 2;
	}
}
