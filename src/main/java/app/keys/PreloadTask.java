/*
 * Saves images to numbered files in the home path, one file per run: first each entry of the image
 * array, then every page of each registered atlas, with its regions filled in before saving.
 * Progress lives in single-element int arrays, so the counters can be shared by reference. Each
 * save is started asynchronously with a callback that gets this task. Once images and atlases are
 * used up, run does nothing.
 */
package app.keys;

import app.render4.DelayedTask;
import app.runtime.AppRegistry;
import app.util.CommonUtils;
import app.vfs.VfsNode;
import graphics.Graphics;
import app.render.AtlasPage;
import app.render.BufferedSprite;
import app.render.ManagedTextureRegion;
import app.render.TextureAtlasPages;

public final class PreloadTask extends DelayedTask {
	/**
	 * Index of the atlas being saved, from the registry's GUI list.
	 */
	public final int[] atlasCounter;
	public final int[] imageCounter;
	public final ManagedTextureRegion[] images;
	/**
	 * Index of the next page within the current atlas; reset to 0 when moving to the next atlas.
	 */
	public final int[] regionCounter;

	public PreloadTask(int[] imageCounter, ManagedTextureRegion[] images, int[] atlasCounter, int[] regionCounter) {
		this.imageCounter = imageCounter;
		this.images = images;
		this.atlasCounter = atlasCounter;
		this.regionCounter = regionCounter;
	}

	@Override // app.render4.DelayedTask
	public final void run() {
		TextureAtlasPages atlas;
		if (imageCounter[0] < images.length) {
			int i = imageCounter[0];
			// Counter is advanced before building the name, so the first image is saved as
			// image.1.png.
			imageCounter[0] = i + 1;
			ManagedTextureRegion region = images[i];
			VfsNode f = AppRegistry.getInstance().getHomePath(CommonUtils.appendIntAndString(new StringBuilder("image."), imageCounter[0], ".png"));
			Graphics.context.saveAsync(new SaveImageCallback(f, this), region, f);
		} else if (atlasCounter[0] < AppRegistry.getInstance().getGuiCount()) {
			// Each registry GUI entry is cast to an atlas, so every entry is expected to be one.
			atlas = (TextureAtlasPages) AppRegistry.getInstance().getGui(atlasCounter[0]);
			if (regionCounter[0] < atlas.pages.size) {
				int pageIndex = regionCounter[0];
				regionCounter[0] = pageIndex + 1;
				AtlasPage page = atlas.pageAt(pageIndex);
				BufferedSprite canvas = page.sprite;
				// Highlight every region of the page before saving it
				for (int i4 = 0; i4 < page.getCount(); i4++) {
					ManagedTextureRegion region2 = page.getRegion(i4);
					// Fills each region's rectangle in the page's sprite with the same fixed
					// color, drawn onto the page sprite itself before it is saved.
					canvas.fillRect(region2.x, region2.y, region2.regionWidth, region2.regionHeight, -65281);
				}
				// Named after the atlas and the already advanced page counter, so page 0 of atlas
				// "ui" becomes atlas.ui.1.png.
				VfsNode f2 = AppRegistry.getInstance().getHomePath(CommonUtils.appendIntAndString(new StringBuilder("atlas.").append(atlas.name).append("."), regionCounter[0], ".png"));
				Graphics.context.saveAsync(new SaveAtlasCallback(f2, this), canvas, f2);
			} else {
				atlasCounter[0]++;
				regionCounter[0] = 0;
				// Nothing is saved in this step, so the task queues itself again to continue with
				// the next atlas.
				AppRegistry.SystemAccess.enqueue(this);
			}
		}
	}
}
