/*
 * A placeholder container element that takes no space and draws nothing. Every size query returns
 * 0, and bind and both paint methods do nothing. The nested type reports the shared typeKey, so
 * style lookups can map a registered entry to this kind.
 */
package app.layers;

import app.font.StyleParser;
import app.graphics.Canvas;
import app.layout3.ContainerElement;
import app.widget2.Widget;

public final class OtherComponentFactory<T> implements ContainerElement {
	public static final class OtherComponentType implements StyleParser.TypedFactory {
		@Override
		public StyleParser.IdentityKey getType() {
			return typeKey;
		}
	}

	/**
	 * One identity instance per class; lookups match on this object, not on any name.
	 */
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
}
