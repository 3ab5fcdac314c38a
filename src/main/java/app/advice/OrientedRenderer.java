/*
 * Draws a toolbar's decoration strip. In horizontal orientation, one image spans the toolbar's
 * width between margins; otherwise a vertical image spans its height. The orientation is read from
 * the bound toolbar on each call. The constructor takes both images and both margin sets from the
 * OrientedStyle found under KEY, and bind must run before sizing or painting.
 */
package app.advice;

import app.control.ControlSink;
import app.font.StyleParser;
import app.font.StyleParser.IdentityKey;
import app.font.StyleParser.TypedFactory;
import app.geometry.Insets;
import app.graphics.Canvas;
import app.image.RenderSurface;
import app.menu3.ToolBar;
import app.widget2.Widget;
import ui.layout.Orientation;

 public final class OrientedRenderer<T extends ToolBar> implements ControlSink {

	public static final IdentityKey KEY = new IdentityKey();
	public final Insets horizontalMargins;
	public final Insets verticalMargins;
	public final RenderSurface verticalIcon;
	public final RenderSurface icon;
	public ToolBar model;
	
	public OrientedRenderer(StyleParser context) {
		OrientedStyle style = (OrientedStyle) context.lookupEntry(KEY);
		this.icon = style.icon;
		this.horizontalMargins = style.horizontalMargins;
		this.verticalIcon = style.verticalIcon;
		this.verticalMargins = style.verticalMargins;
	}
	
	@Override
	public final void paintBackground(Canvas buffer) {
	}
		
	@Override
	public int getMinWidth(int d) {
		return getPreferredWidth();
	}
	
	@Override
	public int getMinHeight(int d) {
		return getPreferredHeight();
	}
			
	@Override
	public final void bind(Widget model) {
		// Throws ClassCastException for any widget that is not a ToolBar.
		this.model = (ToolBar)model;
	}
	
	@Override
	public int getPreferredWidth() {
		// In horizontal orientation, the width is the margins alone, since paint draws the image
		// across whatever width the toolbar has.
		if (this.model.orientation == Orientation.HORIZONTAL) {
			return this.horizontalMargins.left + this.horizontalMargins.right;
		}
		return this.verticalMargins.left + this.verticalIcon.getWidth() + this.verticalMargins.right;
	}

	@Override
	public int getPreferredHeight() {
		if (this.model.orientation == Orientation.HORIZONTAL) {
			return this.horizontalMargins.top + this.icon.getHeight() + this.horizontalMargins.bottom;
		}
		// In vertical orientation, the height is likewise only the margins; paint fills the height
		// between them with the vertical image.
		return this.verticalMargins.top + this.verticalMargins.bottom;
	}

	@Override
	public boolean contains(int x, int y) {
		// Reports no point as inside, whatever the coordinates.
		return false;
	}
	
	@Override
	public final void paint(Canvas buffer) {
		if (this.model.orientation == Orientation.HORIZONTAL) {
			int x = this.horizontalMargins.left;
			int y = this.horizontalMargins.top;
			// The region width is what remains between the margins, e.g. width 100 with left 4 and
			// right 6 gives x = 4 and w = 90.
			int w = this.model.width - x - this.horizontalMargins.right;
			this.icon.drawRegion(buffer, x, y, w, this.icon.getHeight(), buffer.getTime());
		} else {
			int x = this.verticalMargins.left;
			int y = this.verticalMargins.top;
			this.verticalIcon.drawRegion(buffer, x, y, this.verticalIcon.getWidth(), this.model.height - this.verticalMargins.top - this.verticalMargins.bottom, buffer.getTime());
		}
	}	
	
	public final static class OrientedStyle implements TypedFactory {
		
		public final RenderSurface icon;
		public final Insets horizontalMargins;
		public final RenderSurface verticalIcon;
		public final Insets verticalMargins;

		public OrientedStyle(RenderSurface icon, Insets horizontalMargins, RenderSurface verticalIcon, Insets verticalMargins) {		
			this.icon = icon;
			this.horizontalMargins = horizontalMargins;
			this.verticalIcon = verticalIcon;
			this.verticalMargins = verticalMargins;
		}

		@Override
		public final IdentityKey getType() {
			return KEY;
		}
	}
}
