/*
 * Spacing element for a SplitStackLayout that paints nothing and reports zero for every size
 * query; its only value is the gap size, read from the Builder that the constructor looks up in a
 * StyleParser under typeKey.
 */
package app.layout;

import app.graphics.Canvas;
import app.font.StyleParser;
import app.geometry.Gap;
import app.model4.Spanned;
import app.scroll.SplitStackLayout;
import app.widget2.Widget;

public final class SpacerElement<T extends SplitStackLayout>
        implements Spanned {
    public static final StyleParser.IdentityKey typeKey = new StyleParser.IdentityKey();
    public final Gap gap;

    public static final class Builder implements StyleParser.TypedFactory {
        public final Gap gap;

        public Builder(Gap gap) {
            this.gap = gap;
        }

        @Override
        public final StyleParser.IdentityKey getType() {
            return typeKey;
        }
    }

    public SpacerElement(StyleParser styles) {
        // The cast fails with ClassCastException if a factory of another type is found under
        // typeKey.
        final Builder builder = (Builder) styles.lookupEntry(typeKey);
        this.gap = builder.gap;
    }

    @Override
    public final int getGapSize() {
        // Returns the parsed gap, while all four size getters return 0.
        return this.gap.size;
    }

    @Override
    public final void bind(Widget owner) {
        // only checks the owner's type
        final SplitStackLayout layout = (SplitStackLayout) owner;
    }

    @Override
    public final void paintBackground(Canvas canvas) {
        // nop
    }

    @Override
    public final void paint(Canvas canvas) {
    }

    @Override
    public final int getMinWidth(int height) {
        return 0;
    }

    @Override
    public final int getPreferredWidth() {
        return 0;
    }

    @Override
    public final int getPreferredHeight() {
        return 0;
    }

    @Override
    public final int getMinHeight(int width) {
        return 0;
    }
}
