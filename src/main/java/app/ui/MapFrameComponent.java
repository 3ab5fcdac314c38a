/*
 * Padded box that fills a 42 by 42 rectangle before painting its content. MapInfoView uses it to
 * frame a 40 by 40 map image.
 */
package app.ui;

import app.components.Handler17;
import app.layout2.FixedSizeLayout;
import app.layout2.PaddedBox;
import app.graphics.Canvas;

// A frame thumbnail image component for map images.
public final class MapFrameComponent extends PaddedBox {
	@Override
	public void paint(final Canvas canvas) {
		canvas.fillRect(1.0F, -1.0F, 42.0F, 42.0F, 805306368);
		// The fill comes first so the children paint on top of it.
		super.paint(canvas);
	}

	public MapFrameComponent(final Handler17 handler, final FixedSizeLayout fixed_size_layout) {
		super(handler, fixed_size_layout, 2, 10, 0, 0);
	}
}
