/*
 * Shows a pair of values as the second value followed by its signed change from the first. The
 * outer label hands its content to ViewDelegate and binds the pair at once. The content comes from
 * the type key, whose resolver, DeltaLabelFactory, builds DeltaLabelContent.
 */
package app.ranking2;

import app.font.StyleParser;
import app.format.Thousandths;
import app.menu3.TextElement;
import app.session4.RangePair;
import app.util.CommonUtils;
import app.view2.Resolvers;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;

/**
 * A label showing a pair of values as the second one and its change from the first, for example "1520 (+20)".
 */
public final class DeltaLabel extends ViewDelegate {

    public DeltaLabel(final DeltaLabelBase content, final RangePair range) {
        super(content);
        // Binding here makes the pair visible as soon as the label exists; showing a new pair
        // later takes another bind call on the content.
        content.bind(range);
    }

    public abstract static class DeltaLabelBase extends ViewDelegate.ChildLookup {
        public static final Resolvers.Lookup.TypeKey type = new Resolvers.Lookup.TypeKey() {
            @Override
            public final Resolvers.Resolver createResolver() {
                return new DeltaLabelFactory();
            }
        };

        public DeltaLabelBase(final Resolvers.Cache cache) {
            super(cache);
        }

        /**
         * Shows the given pair.
         */
        public abstract void bind(RangePair range);
    }

    /**
     * The default look: one line of text; a change of zero shows a plus-minus sign, a gain a plus.
     */
    public static final class DeltaLabelContent extends DeltaLabelBase {
        public final TextElement text;

        public DeltaLabelContent(final Resolvers.Cache cache) {
            super(cache);
            final StyleParser skin = resolveType();
            // The text style is built from the resolved skin, passed as both arguments.
            this.text = new TextElement(CommonUtils.createSecond(skin, skin), null);
        }

        @Override
        public final void bind(final RangePair range) {
            // The change is second minus first; for example, a first value of 1500 and a second of
            // 1480 give -20.
            final int delta = range.second.value - range.first.value;
            // The sign is chosen apart from the magnitude. For -20 the sign is "-", and only
            // abs(-20) = 20 goes to Thousandths, so the formatter never sees a negative number.
            final String sign = delta == 0 ? String.valueOf('\u00B1') : delta > 0 ? "+" : "-";
            this.text.setText(range.second.format() + " (" + sign + new Thousandths(Math.abs(delta)).format() + ")");
        }

        @Override
        public final ContainerWidget getTarget() {
            return this.text;
        }
    }

    public static final class DeltaLabelFactory implements Resolvers.Resolver {
        @Override
        public final Resolvers.Lookup.TypeKey getType() {
            return DeltaLabelBase.type;
        }

        @Override
        public final Resolvers.Lookup resolve2(final Resolvers.Cache cache) {
            return new DeltaLabelContent(cache);
        }
    }
}
