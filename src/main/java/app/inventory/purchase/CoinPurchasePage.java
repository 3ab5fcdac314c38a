package app.inventory.purchase;

import app.factory.ComponentFactoryT1;
import app.layout2.WeightedLinearLayout;
import app.ui6.Layouts;
import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup.TypeKey;
import app.view2.Resolvers.Resolver;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;

/**
 * Page of the coins menu; its content is resolved through CoinPurchaseBase.FACTORY and it reports
 * purchase events to its listener.
 */
public final class CoinPurchasePage extends ViewDelegate<CoinPurchasePage.CoinPurchaseBase> {

    public CoinPurchaseListener listener;

    public CoinPurchasePage(final CoinPurchaseBase delegate) {
        super(delegate);
    }

    /**
     * Receives the purchase events of the page.
     */
    public interface CoinPurchaseListener {
    }

    public abstract static class CoinPurchaseType implements Resolver {

        @Override
        public final TypeKey getType() {
            return CoinPurchaseBase.FACTORY;
        }
    }

    public abstract static class CoinPurchaseBase extends ViewDelegate.ChildLookup {

        public static final TypeKey FACTORY = new TypeKey() {
            @Override
            public final Resolver createResolver() {
                return new ComponentFactoryT1();
            }
        };

        public CoinPurchaseBase(final Cache cache) {
            super(cache);
        }
    }

    /**
     * The page's content: a vertical box, empty until entries are added to it.
     */
    public static final class CoinPurchaseContent extends CoinPurchaseBase {

        public final WeightedLinearLayout list = Layouts.verticalBoxWithGap(8);

        public CoinPurchaseContent(final Cache cache) {
            super(cache);
        }

        @Override
        public final ContainerWidget getTarget() {
            return list;
        }
    }
}
