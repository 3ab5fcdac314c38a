/*
 * A scroll-panel editor configured from a style. The constructor fetches a ScrollLayerDescriptor
 * registered under typeKey and copies its ranges, cursor, insets, text layout, spacing, fade
 * timings and icon. bind moves the cursor from the previously bound panel's scroll source to the
 * new one's. newContent builds a fading text renderer from the copied settings.
 */
package app.layers;

import app.font.StyleParser;
import app.image.RenderSurface;
import app.layout.FadingTextRenderer;
import model.ItemEditor;
import app.text2.TextLayout;
import app.ui7.ScrollPanel;
import app.widget2.Widget;

import app.geometry.Insets;
import app.graphics.Canvas;
import input.Cursor;
import input.Mouse;
import tween.Decor;
import tween.Decoration;

public final class ScrollLayer<T extends ScrollPanel> implements ItemEditor<T> {
	/**
	 * Reads the outer layer's fields when it is constructed, so each instance uses the settings
	 * held at that time.
	 */
	public final class ScrollLayerContent extends FadingTextRenderer implements ItemEditor.Validator {
		public ScrollLayerContent() {
			super(new FadingTextRenderer.Builder(ScrollLayer.this.insets, ScrollLayer.this.textLayout,
					ScrollLayer.this.spacing, ScrollLayer.this.fadeInTime, ScrollLayer.this.holdTime,
					ScrollLayer.this.fadeOutTime, ScrollLayer.this.icon));
		}
	}

	/**
	 * Holds the style values that every ScrollLayer built from the same resolver copies. The Decor
	 * arguments are stored in Decoration fields.
	 */
	public static final class ScrollLayerDescriptor implements StyleParser.TypedFactory {
		public ScrollLayerDescriptor(Decor xRange, Decor yRange, Cursor cursor, Insets insets, TextLayout textLayout,
				int spacing, double fadeInTime, double holdTime, double fadeOutTime, RenderSurface icon) {
			this.xRange = xRange;
			this.yRange = yRange;
			this.cursor = cursor;
			this.insets = insets;
			this.textLayout = textLayout;
			this.spacing = spacing;
			this.fadeInTime = fadeInTime;
			this.holdTime = holdTime;
			this.fadeOutTime = fadeOutTime;
			this.icon = icon;
		}

		@Override
		public StyleParser.IdentityKey getType() {
			return typeKey;
		}

		public final Decoration xRange;
		public final Decoration yRange;
		public final Cursor cursor;
		public final Insets insets;
		public final TextLayout textLayout;
		public final int spacing;
		public final double fadeInTime;
		public final double holdTime;
		public final double fadeOutTime;
		public final RenderSurface icon;
	}

	/**
	 * The key under which the resolver must hold a ScrollLayerDescriptor before a ScrollLayer is
	 * constructed.
	 */
	public static final StyleParser.IdentityKey typeKey = new StyleParser.IdentityKey();

	public final Decoration xRange;
	public final Decoration yRange;
	public final Cursor cursor;
	public final Insets insets;
	public final TextLayout textLayout;
	public final int spacing;
	public final double fadeInTime;
	public final double holdTime;
	public final double fadeOutTime;
	public final RenderSurface icon;
	/**
	 * The panel currently bound, or null before the first bind or after a bind with null.
	 */
	public ScrollPanel scrollPanel;

	public ScrollLayer(StyleParser resolver) {
		// Throws ClassCastException if the entry under typeKey is some other factory type.
		ScrollLayerDescriptor type = (ScrollLayerDescriptor) resolver.lookupEntry(typeKey);
		xRange = type.xRange;
		yRange = type.yRange;
		cursor = type.cursor;
		insets = type.insets;
		textLayout = type.textLayout;
		spacing = type.spacing;
		fadeInTime = type.fadeInTime;
		holdTime = type.holdTime;
		fadeOutTime = type.fadeOutTime;
		icon = type.icon;
	}

	@Override
	public void paint(Canvas c) {
	}

	@Override
	public void bind(Widget widget) {
		// A null widget unbinds, since the cast of null yields null.
		ScrollPanel panel = (ScrollPanel) widget;
		// The old panel's cursor is released before switching. For example, after binding A and
		// then B, A's mouse releases its cursor and B's mouse shows this layer's cursor.
		if (scrollPanel != null) {
			Mouse mouse = scrollPanel.scrollSource;
			if (mouse != null) {
				mouse.releaseCursor();
			}
		}
		scrollPanel = panel;
		if (scrollPanel != null) {
			Mouse mouse2 = scrollPanel.scrollSource;
			if (mouse2 != null) {
				mouse2.showCursor(cursor);
			}
		}
	}

	@Override
	public ScrollLayerContent newContent() {
		return new ScrollLayerContent();
	}

	@Override
	public Decoration getXRange() {
		return xRange;
	}

	@Override
	public Decoration getYRange() {
		return yRange;
	}
}
