/*
 * Base for leaf elements that have nothing to load and no size: lifecycle calls do nothing, size
 * queries return 0, and subclasses supply only drawRegion.
 */
package app.decor;

import app.font2.Overlay.OverlayBase;

public abstract class EmptyLeaf extends OverlayBase {
	@Override
	public final void acquire() {}
	@Override
	public final void release() {}
	@Override
	public final int scaleX(int dimension) { return 0; }
	@Override
	public final int getWidth() { return 0; }
	@Override
	public final int getHeight() { return 0; }
	@Override
	public final int scaleY(int dimension) { return 0; }
}
