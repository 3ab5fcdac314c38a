/*
 * A marker type for render surfaces used as overlays; its abstract base adds nothing to
 * RenderSurfaceBase.
 */
package app.font2;

import app.image.RenderSurface;

public interface Overlay extends RenderSurface {
	public static abstract class OverlayBase extends RenderSurface.RenderSurfaceBase implements Overlay {
	}
}
