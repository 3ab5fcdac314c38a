package app.layers;

import app.font.StyleParser;
import app.layout3.TouchableElement;

/**
 * Only registers a type key so the style resolver can find this factory.
 */
public final class SimpleComponentFactory<T> implements TouchableElement {
	public static final class SimpleComponentType implements StyleParser.TypedFactory {
		@Override
		public StyleParser.IdentityKey getType() {
			return typeKey;
		}
	}

	public static final StyleParser.IdentityKey typeKey = new StyleParser.IdentityKey();
}
