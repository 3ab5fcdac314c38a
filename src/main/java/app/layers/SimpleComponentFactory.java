/*
 * A placeholder touchable element that takes no space, draws nothing and never claims a touch. All
 * size queries return 0, and bind and paint do nothing. Its nested type reports the shared typeKey
 * for style lookups.
 */
package app.layers;

import app.font.StyleParser;
import app.graphics.Canvas;
import app.layout3.TouchableElement;
import app.widget2.Widget;

public final class SimpleComponentFactory<T> implements TouchableElement {
	public static final class SimpleComponentType implements StyleParser.TypedFactory {
		@Override
		public StyleParser.IdentityKey getType() {
			return typeKey;
		}
	}

	public static final StyleParser.IdentityKey typeKey = new StyleParser.IdentityKey();

	@Override
	public void bind(Widget widget) {
	}

	@Override
	public int getMinWidth(int height) {
		return 0;
	}

	@Override
	public int getPreferredWidth() {
		return 0;
	}

	@Override
	public int getPreferredHeight() {
		return 0;
	}

	@Override
	public int getMinHeight(int width) {
		return 0;
	}

	@Override
	public void paint(Canvas canvas) {
	}

	@Override
	public void paintBackground(Canvas canvas) {
	}

	@Override
	public boolean contains(int x, int y) {
		return false;
	}
}
