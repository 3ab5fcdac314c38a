/*
 * Products screen and the load flow that leads to it. purchaseProduct shows a wait panel and
 * fetches pricing plans, from the inventory or, when a home id is given without a cash identity,
 * through a raw request on the accounts client. ProductLoadCallback then narrows the plans to a
 * global offer, an unlock bonus, a DLC prompt or the full list, and passes them to loadProducts.
 * loadProducts fetches the user's existing transactions, after which StoreLoadCallback builds the
 * screen. The screen wraps a ProductsScreenBase delegate; ProductsPanel implements it by sorting
 * plans by expiry and adding one bordered row per enabled plan.
 */
package app.inventory.purchase;

import java.util.Arrays;
import java.util.Comparator;
import account.UserId;
import app.account.ArrayUtil;
import app.account2.AccountPair;
import app.account2.AccountPair.AccountPairList;
import app.account2.Inventory;
import app.account2.InventoryContext;
import app.account2.PricingPlan;
import app.account2.ProductBatchFetch;
import app.account2.StoreProduct;
import app.account2.StoreProduct.ProductRef;
import net.alnelia.TimeRequestTask;
import net.alnelia.TimeResponseHandler;
import app.cash.CashModule;
import app.city.ConstantNames;
import app.contact3.PackUri;
import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;
import app.env.Market;
import app.factory.SceneHost;
import app.font.StyleParser;
import layout.PlayTimeCell;
import app.layout2.ComponentWrapper;
import app.layout2.WeightedLinearLayout;
import markup.Translations;
import app.menu3.TextElement;
import app.menu3.ToolBar;
import app.network.CachingManager;
import app.platform2.ActivityCashier;
import app.render4.Callback;
import app.review.ReviewEntry;
import app.review.TimestampedReviewRegistry;
import app.rpc.client.RpcClient;
import app.rpc7.ServiceApi;
import app.runtime.AppRegistry;
import app.scroll.FlingScroller;
import session.Workbench;
import app.settings.DefaultShop;
import ui.menu.MenuBase;
import ui.menu.TextMenu;
import app.ui6.ErrorDialogs;
import app.ui6.ErrorDialogs.LabelPanel;
import app.ui6.Layouts;
import app.ui9.MessageType;
import app.util.CommonUtils;
import app.view2.PainterDelegate;
import app.view2.Resolvers;
import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup;
import app.view2.Resolvers.Resolver;
import app.widget2.ContainerWidget;
import app.widget2.Widget;
import q2.Request;
import ui.layout.Orientation;

public final class ProductsScreen3 extends PainterDelegate {

    public ProductsListener listener;

    /**
     * Shows a wait panel and fetches account info for the cash module's principal;
     * StoreLoadCallback later dismisses the panel and opens the screen with these plans, or shows
     * an error and completes the listener.
     */
    public static void loadProducts(Inventory inventory, ProductsListener listener, PricingPlan[] products) {
        LabelPanel label = androidx.activity.result.ScreenHelpers.showPleaseWait("loading[i18n]: loading", new StringBuilder(), "...", false);

        var callback = new StoreLoadCallback(label, products, listener);
        // inventory must be an InventoryContext, or this cast throws ClassCastException before any
        // request is sent.
        InventoryContext context = (InventoryContext) inventory;
        CachingManager manager = context.getCashModule();
        UserId userId = context.getCashModule().getPrincipal();
        ((ServiceApi) manager.getService()).fetchInfo(callback, userId);
    }

    /**
     * purchasedRefs pass through to the fetch and to ProductLoadCallback, which checks them for
     * pack owner ids and DLC entries; homeId only selects a product to look up.
     */
    public static void purchaseProduct(Inventory inventory, final ProductsListener listener, String homeId, final ProductRef... purchasedRefs) {
        LabelPanel label = androidx.activity.result.ScreenHelpers.showPleaseWait("loading[i18n]: loading", new StringBuilder(), "...", false);

        final var callback = new ProductLoadCallback(label, inventory, listener, homeId, purchasedRefs);

        InventoryContext icontext = (InventoryContext)inventory;
        if (homeId != null) {
            // With an identity the inventory resolves homeId itself; a homeId with no matching
            // product still fetches, with a null ref.
            if (icontext.getCashModule().hasIdentity()) {
                StoreProduct product = icontext.findProductById(homeId);
                icontext.fetchProducts(callback, product != null ? product.ref : null, purchasedRefs);
            } else {
                // Ask the billing client for the product with this id.
                CashModule cashModule = icontext.getCashModule();
                ProductBatchFetch fetch = new ProductBatchFetch(icontext, callback, purchasedRefs);
                // The accounts client must be a TimeRequestTask here; the raw request's reply is
                // handed to the batch fetch through TimeResponseHandler.
                RpcClient client = (TimeRequestTask) cashModule.accounts;
                try {
                    // The request is one byte followed by the home id string; any exception while
                    // building or sending it goes to the fetch's onFailure instead of propagating.
                    Request.Builder request = client.newRequest();
                    request.writeByte((byte) 1);
                    request.writeString(homeId);
                    request.send(new TimeResponseHandler(fetch));
                } catch (Exception ex) {
                    fetch.onFailure(ex);
                }
            }
        } else {
            // Without a home id no product is looked up and the fetch gets a null ref.
            icontext.fetchProducts(callback, null, purchasedRefs);
        }
    }

    /**
     * Takes the ProductsScreenBase the shared cache returns for productType, hooks a Refresher for
     * this screen into it, then fills it; setListener runs first so the dialog action has a
     * listener.
     */
    public ProductsScreen3(PricingPlan[] products, AccountPairList purchases, UserId maxRemaining) {
        super((ProductsScreenBase) Resolvers.sharedCache.get(ProductsScreenBase.productType));
        ProductsScreenBase screen = (ProductsScreenBase) delegate;
        screen.setListener(new Refresher(this));
        screen.populate(products, purchases, maxRemaining);
    }

    @Override
    public final DrawLookup resolveType() {
        return (ProductsScreenBase)delegate;
    }

    /**
     * Receives the fetched plans and decides which of them the products screen shows, or whether
     * to prompt for DLC first. The wait panel is dismissed on both outcomes.
     */
    public static final class ProductLoadCallback extends Callback.MainThreadCallback<PricingPlan[]> {

        public final LabelPanel label;

        public final Inventory inventory;

        public final ProductsListener listener;

        public final String highlightProductId;

        public final ProductRef[] possibleProviders;

        @Override
        public final void dispatchFailure(Exception ex) {
            label.dismiss();
            ErrorDialogs.showErrorPopup(ex, new ErrorDialogs.OnceListener() {
                @Override
                public final void onResolved() {
                    listener.onComplete();
                }
            });
        }

        @Override
        public final void dispatchSuccess(PricingPlan[] allProducts) {
            label.dismiss();

            // Look for a global offer, marked by a discount of -100.
            PricingPlan globalOffer = null;
            for (int i = 0; i < allProducts.length; i++) {
                PricingPlan pack = allProducts[i];
                // A discount percent of -100 marks a global offer; the first such plan wins and
                // every other plan is dropped.
                boolean isGlobalOffer = pack.discount.percent == -100;
                if (isGlobalOffer) {
                    globalOffer = pack;
                    break;
                }
            }

            Inventory inventory1 = inventory;
            ProductsListener listener1 = listener;

            if (globalOffer != null) {
                // If we found a global offer, show only that one.
                ProductsScreen3.loadProducts(inventory1, listener1, new PricingPlan[] { globalOffer });
            } else {
                // dlcPurchased starts true when the highlight id parses as a pack URI.
                boolean dlcPurchased = PackUri.parse(highlightProductId) != null;
                ProductRef[] searchKeys = possibleProviders;

                // Otherwise the first ref whose inventory product has an owner id that parses as a
                // pack URI sets it; refs with no product are skipped.
                if (!dlcPurchased && searchKeys != null) {
                    for (int i = 0; i < searchKeys.length; i++) {
                        StoreProduct porch = inventory1.getProduct(searchKeys[i]);
                        if (porch != null) {
                            String packId = porch.ownerId;
                            if (PackUri.parse(packId) != null) {
                                dlcPurchased = true;
                                break;
                            }
                        }
                    }
                }

                // Look for a DLC entry for any of the product refs.
                Workbench workbench = AppRegistry.defaultInstance;
                TimestampedReviewRegistry layer = AppRegistry.ResourceAccess.getRootLayer();
                ReviewEntry rental;
                // The first ref that has an entry in the root layer's map is the rental; with no
                // layer or no refs there is none.
                if (layer != null && searchKeys != null) {
                    rental = null;
                    for (var i = 0; i < searchKeys.length; i ++) {
                        ProductRef productId1 = searchKeys[i];
                        rental = layer.entriesByKey.get(productId1);
                        if (rental != null)
                            break;
                    }
                } else {
                    rental = null;
                }

                if (rental != null) {
                    // Asks whether to buy the DLC or buy in-app; LoadingListener gets the layer,
                    // the found entry, the pack flag and all plans to act on the choice.
                    ErrorDialogs.showAlertWithCallback(MessageType.INQUIRY, Translations.translate("DLCPurchase[i18n]: DLC Purchase?"), Translations.translate("DLCPurchaseInformationETC[i18n]: Do you want to purchase the {BOLD}DLC{/BOLD}, or get the product via an {BOLD}in-app purchase{/BOLD}?"), new LoadingListener(this, layer, rental, dlcPurchased, allProducts), new CharSequence[] { Translations.translate("BuyDLC[i18n]: Buy DLC"), Translations.translate("BuyInApp[i18n]: Buy In-App") });
                } else {
                    // With a pack id and platform support, offer only the unlock bonus.
                    if (dlcPurchased && layer != null && ((ActivityCashier) layer).platform.supported) {
                        StoreProduct.ProductRef[] decoderIds = new StoreProduct.ProductRef[] { DefaultShop.unlockBonus };
                        PricingPlan[] result = new PricingPlan[1];
                        // The first plan whose provider equals the unlock bonus ref fills the
                        // single slot; if none matches, the full list is loaded below.
                        for (int i = 0; i < allProducts.length; i++) {
                            PricingPlan asset1 = allProducts[i];
                            if (asset1.provider.equals(decoderIds[0])) {
                                result[0] = asset1;
                                break;
                            }
                        }
                        if (result[0] != null) {
                            ProductsScreen3.loadProducts(inventory1, listener1, result);
                            return;
                        }
                    }

                    // Just load products as per normal.
                    ProductsScreen3.loadProducts(inventory1, listener1, allProducts);
                }
            }
        }

        public ProductLoadCallback(LabelPanel label, Inventory inventory, ProductsListener listener, String highlightProductId, ProductRef[] possibleProviders) {
            super();
            this.label = label;
            this.inventory = inventory;
            this.listener = listener;
            this.highlightProductId = highlightProductId;
            this.possibleProviders = possibleProviders;
        }
    }

    /**
     * Abstract delegate for the products screen; the productType key makes the resolver a
     * ProductsPanelFactory.
     */
    public static abstract class ProductsScreenBase extends DrawLookup {

        public static final Lookup.TypeKey productType = new Lookup.TypeKey() {
            @Override
            public final Resolver createResolver() {
                return new ProductsPanelFactory();
            }
        };

        public ProductsScreenBase(Cache cache) {
            super(cache);
        }

        public abstract void setListener(Refresher listener);

        public abstract void populate(PricingPlan[] products, AccountPairList existingTransactions, UserId accountId);

        public interface Listener {}
    }

    /**
     * Concrete products dialog: a header with a price notice, a separator, and a scrollable list
     * that populate refills with plan rows.
     */
    public static final class ProductsPanel extends ProductsScreenBase {

        public final ManagerSet context;

        public final TextMenu dialog;

        public final WeightedLinearLayout itemList;

        public Listener listener;

        /**
         * Row listener that opens an InventoryBuyScreen for the chosen plan, with the row's
         * account id as its gift target.
         */
        public final class RowClickListener implements SpendCoinsPage.SpendCoinsListener {

            public final UserId accountId;

            public final AccountPairList existingTransactions;


            public RowClickListener(UserId accountId, AccountPairList existingTransactions) {
                this.accountId = accountId;
                this.existingTransactions = existingTransactions;
            }

            @Override
            public final void onPurchase(final PricingPlan plan) {
                // The context must be a ManagerSetImpl; the buy screen works on its store's
                // inventory.
                final InventoryBuyScreen screen = new InventoryBuyScreen(((ManagerSetImpl) context).store.getInventory());
                ((InventoryBuyScreen.PurchasePresenter) screen.delegate).setProduct(plan);
                ((InventoryBuyScreen.PurchasePresenter) screen.delegate).setGift(accountId);
                Layouts.debugOverlay.show(screen);
            }
        }

        @Override
        public final void populate(PricingPlan[] products, AccountPairList existingTransactions, UserId accountId) {
            {
                // Sorts the given array in place by ascending expiry, so the caller's array is
                // reordered too.
                Arrays.sort(products, new Comparator<PricingPlan>() {
                    @Override
                    public final int compare(PricingPlan o1, PricingPlan o2) {
                        long _expiry1 = o1.expiry;
                        long _expiry2 = o2.expiry;
                        // Comparing instead of subtracting keeps long expiries from overflowing an
                        // int result.
                        return _expiry1 < _expiry2 ? -1 : (_expiry1 > _expiry2 ? 1 : 0);
                    }
                });
            }
            WeightedLinearLayout itemList_1 = itemList;
            // Old rows are removed first, so a repeated populate replaces the list instead of
            // appending.
            itemList_1.removeAllChildren();
            // Only the first enabled plan's page gets refresh(); the flag then stays true for the
            // rest of the loop.
            boolean checkMonthly = false;

            for (int i = 0; i < products.length; i ++) {
                PricingPlan asset = products[i];
                if (!asset.enabled)
                    continue;

                String savings = null;
                // Savings text needs a cash identity, a plan that is not a global offer (-100), a
                // membership pair for this provider, and no account id.
                if (((ManagerSetImpl) context).network.cashModule.hasIdentity() && (asset.discount.percent == -100 ? 1 : 0) == 0 && existingTransactions != null && existingTransactions.find(StoreProduct.membershipRef, asset.provider) != null && accountId == null) {
                    AccountPair pair = existingTransactions.find(StoreProduct.membershipRef, asset.provider);
                    // Coins are denominator times expiry divided by numerator, multiplied first;
                    // for example denominator 5, expiry 30 and numerator 3 give 150 / 3 = 50
                    // coins.
                    savings = Translations.translateFormat("XCoins[i18n]: {0} Coins", new Object[] { pair.mode.denominator * asset.expiry / pair.mode.numerator });
                }

                SpendCoinsPage page = new SpendCoinsPage(asset, savings);

                page.listener = new RowClickListener(accountId, existingTransactions);

                if (!checkMonthly) {
                    ((SpendCoinsPage.SpendCoinsBase)page.delegate).refresh();
                    checkMonthly = true;
                }

                // Each row is a padded bordered panel followed by a horizontal toolbar used as a
                // separator.
                itemList_1.addLastChild(Layouts.withPadding4(0, 0, 1, 1, new Layouts.BorderedPanel(Orientation.VERTICAL, 150994943, 402653184, page)), false);
                StyleParser lineStyle = resolveType();
                itemList_1.addLastChild(new ToolBar(ConstantNames.newQueue(lineStyle, lineStyle), Orientation.HORIZONTAL), false);
            }
        }

        /**
         * x and y are not used; each child draws itself against the dialog.
         */
        @Override
        public final void draw(Widget child, int x, int y) {
            child.drawSelf(dialog);
        }

        public ProductsPanel(Cache cache, PlayTimeCell headerPanel) {
            super(cache);
            // The game service context is read once here; RowClickListener and populate later cast
            // it to ManagerSetImpl.
            context = SceneHost.SceneGlobals.gameService;

            WeightedLinearLayout content = Layouts.verticalBoxWithGap(4);
            Workbench workbench = AppRegistry.defaultInstance;

            String message;
            // Apple's market gets only a selection hint; every other market gets the price notice
            // plus the tax note.
            if (Market.APPLE_CONNECT == AppRegistry.SystemAccess.getEnvironment().market)
                message = Translations.translate("SelectDesiredProductBelowETC[i18n]: Select the desired product below...");
            else
                message = ArrayUtil.getPriceNotice() + " " + Translations.translate("TaxNotIncludedConvertedToLocalCurrencyETC[i18n]: Tax not included and potentially converted to local currency.");

            StyleParser titleStyle = resolveType();
            ContainerWidget tb = Layouts.alignCenter(Layouts.withPadding4(20, 20, 0, 0, Layouts.dimmedBox(new TextElement(CommonUtils.createSecond(titleStyle, titleStyle), message))));
            ContainerWidget splashScreen = Layouts.alignLeft(Layouts.withPadding4(5, 5, 4, 12, new ComponentWrapper(headerPanel.data)));

            ContainerWidget header = new Layouts.HorizontalSpannedBox("-.", new ContainerWidget[] { tb, splashScreen });

            content.addLastChild(Layouts.tinted(header), false);
            StyleParser lineStyle = resolveType();
            content.addLastChild(new ToolBar(ConstantNames.newQueue(lineStyle, lineStyle), Orientation.HORIZONTAL), false);

            // itemList is the box populate fills; it sits inside the fling scroller below the
            // header.
            itemList = Layouts.verticalBoxWithGap(32);
            StyleParser scrollStyle = resolveType();
            content.addLastChild(new FlingScroller(androidx.activity.result.ScreenHelpers.createScrollBar(scrollStyle, scrollStyle), Boolean.TRUE, itemList), true);

            StyleParser menuStyle = resolveType();
            dialog = new TextMenu(CommonUtils.createFourth(menuStyle, menuStyle), null, null, null);
            {
                dialog.title = Translations.translate("ProductsAndSpecials[i18n]: Products & Specials");
            }
            // The content is fixed at 490 by 340 inside the menu.
            dialog.setContentView(Layouts.sized(490, 340, content));

            // The action casts listener to Refresher, so setListener must have run before the
            // dialog acts, as the ProductsScreen3 constructor ensures.
            dialog.listener = new MenuBase.OnActionListener() {
                @Override
                public final void onAction() {
                    ((Refresher) ProductsPanel.this.listener).onChange();
                }
            };
        }

        @Override
        public final void setListener(Refresher listener) {
            this.listener = listener;
        }
    }

    /**
     * Resolver base that registers under the products screen key.
     */
    public static abstract class ProductItem implements Resolver {

        @Override
        public final Lookup.TypeKey getType() {
            return ProductsScreenBase.productType;
        }
    }

    /**
     * Callbacks given to the load flow and the screen; onComplete is also called after an error
     * popup resolves.
     */
    public interface ProductsListener {

        void onComplete();

        void onDismiss();
    }
}
