/*
 * Box element whose builder is tagged with this class's own typeKey, so its style entry can be
 * fetched from a StyleParser; painting and sizing come from BoxElement.
 */
package app.layout;

import app.font.StyleParser;
import app.geometry.Bounds2;
import app.geometry.Insets;
import app.image.RenderSurface;
import app.model4.PositionedModel;
import app.scroll.TouchableInsetLayout;

public final class FillerElement<T extends TouchableInsetLayout> extends BoxElement<T> implements PositionedModel {
    public static final StyleParser.IdentityKey typeKey = new StyleParser.IdentityKey();

    public static final class Builder extends BoxElement.Builder {
        public Builder(Insets insets, Bounds2 size, RenderSurface painter) {
            super(insets, size, painter);
        }

        @Override
        public final StyleParser.IdentityKey getType() {
            return typeKey;
        }
    }

    public FillerElement(Builder builder) {
        super(builder);
    }

    public FillerElement(StyleParser styles) {
        // Casts whatever lookupEntry returns for typeKey; an entry of another type fails with
        // ClassCastException.
        super((Builder)styles.lookupEntry(typeKey));
    }
}
