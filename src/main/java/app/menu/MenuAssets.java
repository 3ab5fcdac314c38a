/*
 * When its loads report done, builds a MenuResources scene from the seven loaded texture holders
 * plus a background document, slices the icon and tertiary textures into 48-pixel cells, and
 * stores the scene in the shared scene cache. dispatchDone reads every holder's value and casts it
 * to Resources, so it must run only after all seven loads have completed. MenuScreen then looks
 * this scene up from the same cache.
 */
package app.menu;

import app.decor.NullElement;
import app.decor.Placement;
import app.factory.Scene;
import app.font2.FontFactory;
import app.image.RenderSurface;
import app.loader.Loader;
import app.movie.ProxyPict;
import app.render4.ProgressListener;
import app.runtime.AppRegistry;
import app.store2.IdMap;
import app.resource.Resources;
import app.vfs.VfsNode;
import session.Workbench;

public final class MenuAssets extends ProgressListener.MainThreadProgressListener {
	public final Loader.ValueHolder frameTexture;
	public final Loader.ValueHolder titleTexture;
	public final Loader.ValueHolder dialTexture;
	public final Loader.ValueHolder dialTextureAlt;
	public final Loader.ValueHolder iconTexture;
	public final Loader.ValueHolder secondaryTexture;
	public final Loader.ValueHolder tertiaryTexture;
	
	@Override
	public final void dispatchDone() {
		final MenuResources c = new MenuResources();
		final Workbench workbench = AppRegistry.defaultInstance;
		// The background picture comes from a live document rather than from the holders.
		final VfsNode bgNode = AppRegistry.DocumentAccess.loadDocumentLive("scn_menu_bg.jpg");
		final FontFactory.FontWrapper f = FontFactory.font;
		final NullElement n = NullElement.INSTANCE;
		
		c.background = new MenuBackground(bgNode);
		c.overlay = new ProxyPict(null, n);
		c.frameTexture = (Resources) frameTexture.value;
		c.titleTexture = (Resources) titleTexture.value;
		c.dialTexture = (Resources) dialTexture.value;
		c.dialTextureAlt = (Resources) dialTextureAlt.value;
		c.iconTexture = (Resources) iconTexture.value;
		c.secondaryTexture = (Resources) secondaryTexture.value;
		c.tertiaryTexture = (Resources) tertiaryTexture.value;

		{
			final int width = c.iconTexture.getWidth();
			final int size = 48;
			// Cells are 48 pixels square along the top row, and the count rounds down: a
			// 200-pixel-wide strip gives 4 cells and leaves the last 8 columns unused.
			final int count = width / size;
			
			c.menuDialIcons = new RenderSurface[count];
			
			for(int i = 0; i < count; ++i) {
				c.menuDialIcons[i] = new Placement(i * size, 0, size, size, c.iconTexture);
			}
		}
		
		{
			final int width2 = c.tertiaryTexture.getWidth();
			final int size2 = 48;
			final int count2 = width2 / size2;
			
			c.secondaryDialIcons = new RenderSurface[count2];
			
			for(int i2 = 0; i2 < count2; ++i2) {
				// The tertiary texture is cut the same way into secondaryDialIcons, which is the
				// array MenuResources.icons reads.
				c.secondaryDialIcons[i2] = new Placement(i2 * size2, 0, size2, size2, c.tertiaryTexture);
			}
		}
		
		final IdMap<Scene.SceneType, Scene> entries = Scene.SceneCache.cacheMap;
		
		// The insert is made while holding the SceneCache class monitor, which serializes it with
		// any other code that locks that class.
		synchronized (Scene.SceneCache.class) {
			Scene.SceneCache.cache(c);
		}
	}

	public MenuAssets(Loader.ValueHolder frameTexture, Loader.ValueHolder titleTexture, Loader.ValueHolder dialTexture, Loader.ValueHolder dialTextureAlt, Loader.ValueHolder iconTexture, Loader.ValueHolder secondaryTexture, Loader.ValueHolder tertiaryTexture) {
		this.frameTexture = frameTexture;
		this.titleTexture = titleTexture;
		this.dialTexture = dialTexture;
		this.dialTextureAlt = dialTextureAlt;
		this.iconTexture = iconTexture;
		this.secondaryTexture = secondaryTexture;
		this.tertiaryTexture = tertiaryTexture;
	}
}
