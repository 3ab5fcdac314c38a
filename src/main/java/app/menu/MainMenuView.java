/*
 * Paints the main menu backdrop. The menu's background image is scaled to cover the view, stripes
 * that scroll while the menu is animated are laid over it, a right-hand strip is darkened when the
 * side panel setting is on, and a text line is drawn at the bottom before the children are
 * painted. Focus changes load or release the background and overlay pictures held in the menu's
 * MenuResources scene.
 */
package app.menu;

import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;
import app.factory.Scene;
import app.factory.SceneHost;
import app.layout2.AlignedCell;
import app.movie.ProxyPict;
import app.graphics.Canvas;
import app.text2.JustifyMode;
import app.text2.StyledTextLayout;
import app.text2.TextLayout;

public final class MainMenuView extends AlignedCell {
	public final MenuScreen menu;
	public final TextLayout font;
	public final String text;
	
	@Override
	public final void setFocused(boolean focused) {
		MenuScreen m = this.menu;
		Scene c = m.scene;
		
		if(focused) {
			((MenuResources)c).background.drawInto(null);
			((MenuResources)c).overlay.drawInto(null);
		}
		else {
			((MenuResources)c).background.release();
			((MenuResources)c).overlay.release();
		}
		
		super.setFocused(focused);
	}

	@Override
	public final void paint(Canvas canvas) {
		final int w = this.width;
		final int hgt = this.height;
		
		// An empty or zero-size view draws nothing of its own, but its children are still painted.
		if(w > 0 && hgt > 0) {
			final MenuScreen m = this.menu;
			final Scene c = m.scene;
			final ProxyPict bg = ((MenuResources)c).background;
			
			{
				final int imgWidth = bg.getWidth();
				final int imgHeight = bg.getHeight();
				
				if(imgWidth > 0 && imgHeight > 0) {
					int srcWidth = imgWidth;
					int srcHeight = imgHeight;
					
					/* Cover the entire screen with background image */
					if((float)w / hgt > (float)srcWidth / srcHeight) {
						// The source region keeps the view's aspect ratio: a 1000x500 view over an
						// 800x600 image uses 800x400 of the image.
						srcHeight = srcWidth * hgt / w;
					}
					else {
						// Otherwise the full height is kept and the width is trimmed: a 600x800
						// view over an 800x600 image uses 450x600.
						srcWidth = srcHeight * w / hgt;
					}

					bg.blitRegion(canvas, 0, 0, w, hgt, 0, 0, srcWidth, srcHeight, canvas.getTime());
				}
				
				final long time;
				
				if(m.animated) {
					time = canvas.getTime();
				}
				else {
					time = 0L;
				}
				
				final int maxInterval = 4;
				
				/* Horizontal lines every 4px, shifted over time when animated. */
				for(int y = 0; y < hgt; y += 4) {
					// time / 100 mod 4 shifts each stripe down by 0 to 3 pixels and steps every
					// 100 time units; with time fixed at 0 the stripes stay still.
					canvas.fillRect(0.0F, y + (time / 100L) % maxInterval, w, 2, 1610612736);
				}

				final ManagerSet services = SceneHost.SceneGlobals.gameService;

				if(services != null) {
					if(((ManagerSetImpl)services).getStatus().settings.isSidePanelShown()) {
						// Darkens a band 310 pixels wide along the right edge, at full height.
						canvas.fillRect((float)(w - 310), 0.0F, 310, hgt, 1342177280);
					}
				}
			}
			
			final TextLayout layoutFont = this.font;
			final String label = this.text;
			// The label sits one line height above the bottom edge.
			final int y = hgt - layoutFont.getLineHeight();
			final JustifyMode justify = JustifyMode.POPULAR;
			
			layoutFont.drawRun(canvas, label, -1, 4, y, 400, 20, justify, justify);
		}
		
		super.paint(canvas);
	}
	
	public MainMenuView(MenuScreen menu, StyledTextLayout font, String text) {
		this.menu = menu;
		this.font = font;
		this.text = text;
	}
}
