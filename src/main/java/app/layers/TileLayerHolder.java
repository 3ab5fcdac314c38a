/*
 * Tracks a bound root layout and answers hit tests against its bounds. It reports zero size and
 * draws nothing. The constructor fetches the descriptor under typeKey only to check its type, so a
 * resolver with a wrong entry fails here with ClassCastException.
 */
package app.layers;

import app.font.StyleParser;
import model.ItemSet;
import app.ui7.BaseRootLayout;
import app.widget2.Widget;

import app.graphics.Canvas;

public final class TileLayerHolder<T extends BaseRootLayout> implements ItemSet {
	public static final class TileLayerDescriptor implements StyleParser.TypedFactory {
		@Override
		public StyleParser.IdentityKey getType() {
			return typeKey;
		}
	}

	public static final StyleParser.IdentityKey typeKey = new StyleParser.IdentityKey();

	public BaseRootLayout layout;

	public TileLayerHolder(StyleParser resolver) {
		TileLayerDescriptor type = (TileLayerDescriptor) resolver.lookupEntry(typeKey);
	}

	@Override
	public boolean contains(int x, int y) {
		if (x >= 0)
			if (y >= 0) {
				return x < layout.width && y < layout.height;
			}
		return false;
	}

	@Override
	public void paint(Canvas c) {
	}

	@Override
	public int getPreferredHeight() {
		return 0;
	}

	@Override
	public int getPreferredWidth() {
		return 0;
	}

	@Override
	public int getMinWidth(int index) {
		return 0;
	}

	@Override
	public void paintBackground(Canvas c) {
	}

	@Override
	public int getMinHeight(int index) {
		return 0;
	}

	@Override
	public void bind(Widget widget) {
		// Replaces the layout used by contains. A null widget leaves contains reading a null
		// layout.
		layout = (BaseRootLayout) widget;
	}
}
