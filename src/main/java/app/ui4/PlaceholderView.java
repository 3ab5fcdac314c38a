/*
 * Shows dimmed, centred text where a list has nothing to show yet. Unlike the shared-cache views,
 * the caller supplies the Base, and the constructor sets its text at once. Base.TYPE resolves
 * through PlaceholderFactory to a PlaceholderContent. That class builds a label from the resolved
 * style, dims it, centres it, and exposes the centred cell as its target.
 */
package app.ui4;

import app.font.StyleParser;
import app.layout2.AlignedCell;
import app.menu3.TextElement;
import app.ui6.Layouts;
import app.view2.Resolvers;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;

/**
 * Stand-in shown where a list has nothing visible yet: the given text, dimmed and centred; null
 * text leaves it blank.
 */
public final class PlaceholderView extends ViewDelegate {

    public PlaceholderView(final Base base, final CharSequence text) {
        super(base);
        // The text is set right after super(base), so the view never shows a stale label from an
        // earlier use of the same base.
        base.setText(text);
    }

    public static abstract class Base extends ViewDelegate.ChildLookup {
        public static final Resolvers.Lookup.TypeKey TYPE = new Resolvers.Lookup.TypeKey() {
            @Override
            public final Resolvers.Resolver createResolver() {
                return new PlaceholderFactory();
            }
        };

        public Base(final Resolvers.Cache cache) {
            super(cache);
        }

        public abstract void setText(CharSequence text);
    }

    public static final class PlaceholderContent extends Base {
        public final TextElement label;
        public final AlignedCell cell;

        public PlaceholderContent(final Resolvers.Cache cache) {
            super(cache);
            // The label is built from the StyleParser resolved for this lookup.
            final StyleParser style = this.resolveType();
            this.label = new TextElement(style.createLabelView());
            // Dimming wraps the label before centring, so the dimmed box is what sits in the
            // centre.
            this.cell = Layouts.alignCenter(Layouts.dimmedBox(this.label));
        }

        @Override
        public final void setText(final CharSequence text) {
            this.label.setText(text);
        }

        @Override
        public final ContainerWidget getTarget() {
            return this.cell;
        }
    }

    public static final class PlaceholderFactory implements Resolvers.Resolver {
        @Override
        public final Resolvers.Lookup.TypeKey getType() {
            return Base.TYPE;
        }

        @Override
        public final Resolvers.Lookup resolve2(final Resolvers.Cache cache) {
            // Each resolve builds a fresh PlaceholderContent on the given cache.
            return new PlaceholderContent(cache);
        }
    }
}
