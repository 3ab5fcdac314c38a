/*
 * Scene that holds the menu's pictures, textures and icon cells; MenuAssets fills it, and it is
 * registered under the single static TYPE. dispose releases and clears each picture and texture
 * field that is set, so a second call does nothing. The icon cell arrays are left untouched by
 * dispose.
 */
package app.menu;

import app.factory.Scene;
import app.image.RenderSurface;
import app.log2.Log2;
import app.movie.ProxyPict;
import app.resource.Resources;

public final class MenuResources implements Scene {

	public static final Scene.SceneType TYPE;

	public ProxyPict background;

	public ProxyPict overlay;
	
	public Resources frameTexture;
	
	public Resources titleTexture;
	
	public Resources dialTexture;
	
	public Resources dialTextureAlt;
	
	public Resources iconTexture;

	public RenderSurface[] menuDialIcons;

	public Resources secondaryTexture;

	public Resources tertiaryTexture;

	public RenderSurface[] secondaryDialIcons;

	public final RenderSurface icons(int index) {
		// Reads secondaryDialIcons, the cells cut from tertiaryTexture. An index at or past the
		// array length logs a warning and returns null; for example, index 5 with 4 cells.
		if (index < secondaryDialIcons.length) {
			return secondaryDialIcons[index];
		}
		Log2.warn("Error obtaining menu dial icon. " + "Index is too large, i.e. " + index + ">=" + secondaryDialIcons.length + ".");
		return null;
	}

	@Override
	public final void dispose() {
		if (this.background != null) {
			this.background.release();
			this.background = null;
		}

		if (this.overlay != null) {
			this.overlay.release();
			this.overlay = null;
		}
		
		if (this.frameTexture != null) {
			this.frameTexture.release();
			this.frameTexture = null;
		}
		
		if (this.titleTexture != null) {
			this.titleTexture.release();
			this.titleTexture = null;
		}
		
		if (this.dialTexture != null) {
			this.dialTexture.release();
			this.dialTexture = null;
		}
		
		if (this.dialTextureAlt != null) {
			this.dialTextureAlt.release();
			this.dialTextureAlt = null;
		}
		
		if (this.iconTexture != null) {
			this.iconTexture.release();
			this.iconTexture = null;
		}
		
		if (this.secondaryTexture != null) {
			this.secondaryTexture.release();
			this.secondaryTexture = null;
		}

		if (this.tertiaryTexture != null) {
			this.tertiaryTexture.release();
			this.tertiaryTexture = null;
		}
	}

	@Override
	public final Scene.SceneType getType() {
		return TYPE;
	}
	
	static {
		// Creates one SceneType object per class load, and getType returns it for this scene.
		TYPE = new Scene.SceneType();
	}
}
