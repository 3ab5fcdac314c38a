/*
 * A TimestampScreen wraps a presenter resolved elsewhere, casts it to TimestampPresenter, and
 * passes setTimestamp through to it. The presenter's TYPE key resolves through
 * TimestampPageFactory. That factory's page uses a Dropdown2 as its target widget, and each
 * setTimestamp replaces the dropdown's only entry with the new amount and selects it.
 */
package app.inventory.purchase;

import app.city.ConstantNames;
import app.font.StyleParser;
import app.menu3.Dropdown2;
import app.view2.Resolvers;
import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup.TypeKey;
import app.view2.Resolvers.Resolver;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;
import app.widget2.Widget;
import markup.MarkupUtils;

/**
 * Coin amount widget: shows a fee, prize or cost in coins beside the coin sprite, and forwards
 * every call to its TimestampPresenter delegate.
 */
public class TimestampScreen extends ViewDelegate<TimestampScreen.TimestampPresenter> implements Widget {

    public TimestampScreen(final Resolvers.Lookup presenter) {
        // The cast throws a ClassCastException at construction if the lookup is not a
        // TimestampPresenter.
        super((TimestampPresenter) presenter);
    }

    public final void setTimestamp(final long amount) {
        delegate.setTimestamp(amount);
    }

    public abstract static class TimestampDescriptor implements Resolver {

        @Override
        public final TypeKey getType() {
            return TimestampPresenter.TYPE;
        }
    }

    public abstract static class TimestampPresenter extends ViewDelegate.ChildLookup {

        public static final TypeKey TYPE = new TypeKey() {
            @Override
            public final Resolver createResolver() {
                return new TimestampPageFactory();
            }
        };

        /**
         * type and TYPE refer to the same key object, so either one looks up the same presenter.
         */
        public static final TypeKey type = TYPE;

        public TimestampPresenter(final Cache cache) {
            super(cache);
        }

        public abstract void setTimestamp(final long amount);
    }

    /**
     * Backed by a Dropdown2 holding one entry: the amount, bold and tinted, with the coin sprite.
     */
    public static final class TimestampPage extends TimestampPresenter {

        public final CoinSprites sprites;
        public final Dropdown2 label;

        public TimestampPage(final Cache cache, final CoinSprites sprites) {
            super(cache);
            this.sprites = sprites;
            final StyleParser style = (StyleParser) this.resolveType();
            this.label = new Dropdown2(ConstantNames.newSet(style, style), null, 64);
        }

        @Override
        public final void setTimestamp(final long amount) {
            // The amount is written in decimal, wrapped in a tint with the value -19456 and in
            // BOLD tags, then sanitized; for example, 1500 becomes the text 1500 in bold and
            // tinted.
            final CharSequence text = MarkupUtils.sanitize("{BOLD}" + MarkupUtils.wrapTint(-19456, String.valueOf(amount)) + "{/BOLD}");
            // Clearing first keeps the dropdown at a single entry, so index 0 is always the new
            // amount.
            label.clearItems();
            // Built without sprites by TimestampPageFactory, the amount then stands alone.
            label.addItemWithIcons(text, sprites != null ? sprites.left : null, null);
            label.setSelectedIndex(0);
        }

        @Override
        public final ContainerWidget getTarget() {
            return label;
        }
    }
}
