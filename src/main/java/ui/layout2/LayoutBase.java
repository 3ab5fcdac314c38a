/*
 * Holds the style values shared by every menu layout and paints the menu frame. A stylesheet
 * produces a BaseArgs bundle, and the constructor copies each of its fields one to one into final
 * fields that subclasses read. getDecoration and getContentDecoration hand two of those styles to
 * the Behavior interface. paint passes the bound model and the border surface to
 * BaseLayout.drawWithShadow, so a subclass's bind must have set model before the first paint.
 */
package ui.layout2;

import app.behavior.Behavior;
import app.font.StyleParser;
import app.geometry.Bounds;
import app.geometry.Bounds2;
import app.geometry.Insets;
import app.graphics.Canvas;
import app.image.RenderSurface;
import tween.Decor;
import tween.Decoration;
import ui.menu.AbstractMenu;

/** Base layout implementation for menu behaviors and headers/footers. */
public abstract class LayoutBase<T extends AbstractMenu> implements Behavior<T> {

	/**
	 * Subclasses add their own fields and implement getType to return the key that the stylesheet
	 * files their bundle under.
	 */
	public static abstract class BaseArgs implements StyleParser.TypedFactory {
		public final Decoration headerStyle, footerStyle;
		public final RenderSurface background;
		public final Insets padding;
		public final Bounds2 minSize;
		public final Bounds maxSize;
		public final RenderSurface border;

		public BaseArgs(Decor headerStyle, Decor footerStyle, RenderSurface background,
				Insets padding, Bounds2 minSize, Bounds maxSize, RenderSurface border) {
			this.headerStyle = headerStyle;
			this.footerStyle = footerStyle;
			this.background = background;
			this.padding = padding;
			this.minSize = minSize;
			this.maxSize = maxSize;
			this.border = border;
		}
	}

	/**
	 * This class never assigns model; the subclasses' bind methods set it, and paint reads it.
	 */
	public AbstractMenu model;
	public final Decoration headerStyle, footerStyle;
	public final RenderSurface background;
	public final Insets padding;
	public final Bounds2 minSize;
	public final Bounds maxSize;
	public final RenderSurface border;

	public LayoutBase(BaseArgs args) {
		this.headerStyle = args.headerStyle;
		this.footerStyle = args.footerStyle;
		this.background = args.background;
		this.padding = args.padding;
		this.minSize = args.minSize;
		this.maxSize = args.maxSize;
		this.border = args.border;
	}

	@Override
	public final Decoration getDecoration() {
		return footerStyle;
	}

	@Override
	public final Decoration getContentDecoration() {
		return headerStyle;
	}

	@Override
	public void paint(Canvas canvas) {
		BaseLayout.drawWithShadow(canvas, model, border);
	}
}
