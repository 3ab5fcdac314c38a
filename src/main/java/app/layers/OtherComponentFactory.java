package app.layers;

import app.font.StyleParser;
import app.layout3.ContainerElement;

/**
 * Only registers a type key so the style resolver can find this factory.
 */
public final class OtherComponentFactory<T> implements ContainerElement {
	public static final class OtherComponentType implements StyleParser.TypedFactory {
		@Override
		public StyleParser.IdentityKey getType() {
			return typeKey;
		}
	}

	public static final StyleParser.IdentityKey typeKey = new StyleParser.IdentityKey();
}
