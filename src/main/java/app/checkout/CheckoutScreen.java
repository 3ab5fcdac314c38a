/*
 * Builds the purchase summary on the payment page. The type key in ScreenBase creates a
 * CheckoutScreenFactory, and that factory resolves the key to a new ScreenImpl. ScreenImpl uses a
 * vertical box with an 8-unit gap as its target widget. Each bind clears the box and adds the
 * product name on the left, then the formatted token on the right when there is one.
 */
package app.checkout;

import app.billing.PurchaseState;
import app.font.StyleParser;
import app.layout2.WeightedLinearLayout;
import app.menu3.TextElement;
import app.ui6.Layouts;
import app.util.CommonUtils;
import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup.TypeKey;
import app.view2.Resolvers.Resolver;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;

/**
 * Summary of the article on the payment page: the product bought and its price.
 */
public final class CheckoutScreen extends ViewDelegate<CheckoutScreen.ScreenBase> {

    public CheckoutScreen(final ScreenBase delegate) {
        super(delegate);
    }

    public abstract static class ScreenFactory implements Resolver {

        @Override
        public final TypeKey getType() {
            return ScreenBase.factory;
        }
    }

    public abstract static class ScreenBase extends ViewDelegate.ChildLookup {

        /**
         * ScreenFactory.getType returns this same key, so a resolver made here reports the type it
         * was created for; createResolver builds a new factory on every call.
         */
        public static final TypeKey factory = new TypeKey() {
            @Override
            public final Resolver createResolver() {
                return new CheckoutScreenFactory();
            }
        };

        public ScreenBase(final Cache cache) {
            super(cache);
        }

        /**
         * Implementations must rebuild what they show from the given state, because a screen can
         * be bound more than once.
         */
        public abstract void bind(PurchaseState price);
    }

    public static final class ScreenImpl extends ScreenBase {

        public final WeightedLinearLayout list = Layouts.verticalBoxWithGap(8);

        public ScreenImpl(final Cache cache) {
            super(cache);
        }

        @Override
        public final ContainerWidget getTarget() {
            return list;
        }

        @Override
        public final void bind(final PurchaseState price) {
            // Rebuilds the summary on every call.
            list.removeAllChildren();
            final StyleParser nameStyle = (StyleParser) resolveType();
            // The name row is always added, and it comes before the token row. The resolved
            // StyleParser is passed as both arguments of createSecond.
            list.addLastChild(Layouts.alignLeft(new TextElement(CommonUtils.createSecond(nameStyle, nameStyle), price.owner.name)), false);
            // A state without a token shows only the name, so no empty right-aligned row appears.
            if (price.token != null) {
                final StyleParser priceStyle = (StyleParser) resolveType();
                list.addLastChild(Layouts.alignRight(new TextElement(CommonUtils.createSecond(priceStyle, priceStyle), price.token.formatTime())), false);
            }
        }
    }
}
