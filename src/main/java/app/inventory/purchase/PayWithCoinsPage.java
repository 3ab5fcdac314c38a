/*
 * A "Pay with Coins" confirmation dialog. Creating a page takes the shared presenter from the
 * resolver cache, registers a PresenterHandler for this page and binds the message and cost. The
 * presenter's Confirm, Cancel and dialog action callbacks then reach the page's
 * PayWithCoinsListener through that handler. Confirm compares the coin balance with the cost and
 * either reports confirmation straight away or first starts the coin purchase flow. A warning row
 * is shown whenever the balance is below the cost.
 */
package app.inventory.purchase;

import app.account2.Inventory;
import app.account2.StoreProduct;
import app.advice.LabelView;
import app.advice.LabelWidget;
import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;
import app.factory.SceneHost;
import app.font.StyleParser;
import app.layout2.ComponentWrapper;
import app.layout2.WeightedLinearLayout;
import app.menu3.Dropdown;
import app.menu3.TextElement;
import app.scroll.PlainInsetLayout;
import app.layout3.UiProvider;
import app.ui6.Layouts;
import app.ui9.EnabledState;
import app.ui9.VisibilityState;
import app.util.CommonUtils;
import app.view2.PainterDelegate;
import app.view2.Resolvers;
import app.widget2.Widget;
import markup.Translations;
import ui.menu.MenuBase;
import ui.menu.TextMenu;

public final class PayWithCoinsPage extends PainterDelegate {
    /**
     * Set after construction; every callback checks it for null before use, so a page with no
     * listener just closes.
     */
    public PayWithCoinsListener listener;

    /**
     * The handler is registered before bind, so the presenter already points at this page when the
     * text and cost are set.
     */
    public PayWithCoinsPage(CharSequence msg, long cost) {
        super((PayWithCoinsPresenterBase) Resolvers.sharedCache.get(PayWithCoinsPresenterBase.FACTORY));
        PayWithCoinsPresenterBase resolver = ((PayWithCoinsPresenterBase) this.delegate);
        resolver.ChildFocused(new PresenterHandler(this));
        resolver.bind(msg, cost);
    }

    /**
     * The listener is read only when a button or the dialog action fires, so setting it after
     * construction is early enough.
     */
    public static void show(CharSequence title, long cost, PayWithCoinsPage.PayWithCoinsListener listener) {
        PayWithCoinsPage page = new PayWithCoinsPage(title, cost);
        page.listener = listener;
        Layouts.debugOverlay.show(page);
    }

    @Override
    public final PainterDelegate.DrawLookup resolveType() {
        return (PayWithCoinsPresenterBase) this.delegate;
    }

    /**
     * Builds the dialog once in the constructor; bind then updates only the label, the cost text,
     * the stored cost and the warning's visibility.
     */
    public static final class PayWithCoinsPresenter extends PayWithCoinsPresenterBase {
        public final TextMenu dialog;
        public final Dropdown confirmButton;
        public final ManagerSet scope;
        public final WeightedLinearLayout buttons;
        public final TextElement label;
        public final TextElement amountText;
        /**
         * Cost from the last bind, compared with the balance when Confirm fires.
         */
        public long coins;
        /**
         * Route back to the page; callbacks cast it to PresenterHandler, so ChildFocused must have
         * been called before any button fires.
         */
        public PayWithCoinsPresenterBase.Handler listener;

        public PayWithCoinsPresenter(Resolvers.Cache cache) {
            super(cache);
            this.scope = SceneHost.SceneGlobals.gameService;
            // Its receipt is the 40 by 40 icon at the right of the header row.
            StoreProduct membership = ((ManagerSetImpl) this.scope).store.getInventory().getProduct(StoreProduct.membershipRef);
            WeightedLinearLayout v3 = Layouts.verticalBoxWithGap(8);
            StyleParser labelStyle = this.resolveType();
            this.label = new TextElement(labelStyle.createLabelView(), null);
            Widget[] arr = new Widget[4];
            arr[0] = Layouts.spacerWidth(5);
            arr[1] = this.label;
            arr[2] = Layouts.spacerWidth(5);
            arr[3] = Layouts.alignRightTop(Layouts.sized(40, 40, new ComponentWrapper(membership.receipt)));
            v3.addLastChild(new Layouts.HorizontalSpannedBox(".-..", arr), false);
            v3.addLastChild(Layouts.spacer(), true);
            WeightedLinearLayout v2 = Layouts.verticalBoxWithGap(6);
            StyleParser insetStyle = this.resolveType();
            // The inset box holds the cost row and the warning area, with 20 of padding around
            // them.
            v3.addLastChild(new PlainInsetLayout(CommonUtils.createFirst(insetStyle, insetStyle), Layouts.withPadding(20, v2)), false);
            StyleParser amountStyle = this.resolveType();
            LabelView view = amountStyle.createLabelView();
            this.amountText = new TextElement(view, null);
            Widget[] arr2 = new Widget[3];
            StyleParser costStyle = this.resolveType();
            arr2[0] = Layouts.alignLeft(new TextElement(costStyle.createLabelView(), androidx.activity.result.ScreenHelpers.appendTranslation("Cost[i18n]: Cost", new StringBuilder(), ":")));
            arr2[1] = Layouts.spacer();
            arr2[2] = this.amountText;
            v2.addLastChild(new Layouts.HorizontalSpannedBox(".-.", arr2), false);
            // Despite its name, this box holds a spacer and the shortage warning, not the buttons;
            // bind shows or hides it as one unit.
            this.buttons = Layouts.verticalBoxWithGap(4);
            v2.addLastChild(this.buttons, false);
            this.buttons.addLastChild(Layouts.spacerHeight(12), false);
            StyleParser defaultStyle = (StyleParser) UiProvider.Holder.instance;
            LabelView errorLabel = defaultStyle.createLabelView();
            // opaque orange-red (0xFFFF5819)
            errorLabel.gravity = -42983;
            String errorText = Translations.translate("NotEnoughCoinsPurchaseETC[i18n]: You do not have enough coins, please select [Confirm] to purchase more coins first.");
            // The warning text is fixed here; only its visibility changes per bind.
            this.buttons.addLastChild(new TextElement(errorLabel, errorText), false);
            // The actual Confirm and Cancel buttons go in this row, added to v3 after the inset
            // box.
            final WeightedLinearLayout buttonRow = Layouts.horizontalBoxGap(4);
            v3.addLastChild(Layouts.alignFillXMiddle(buttonRow), false);
            final LabelWidget confirmLabel = this.resolveType().createLabelWidget();
            final String confirmText = Translations.translate("Confirm[i18n]: Confirm");
            this.confirmButton = new Dropdown(confirmLabel, confirmText, null);
            // Confirm starts highlighted, and draw also gives it focus, so it is the default
            // choice.
            this.confirmButton.setEnabledState(EnabledState.ENABLED_HIGHLIGHTED);
            this.confirmButton.listener = new Dropdown.ToggleAdapter() {
                @Override
                public final void onDeactivate() {
                    PayWithCoinsPresenter presenter = PayWithCoinsPresenter.this;
                    // The dialog's action is dispatched first, then the balance is checked.
                    presenter.dialog.dispatchAction();
                    ManagerSet services = presenter.scope;
                    Inventory products = ((ManagerSetImpl) services).store.getInventory();
                    StoreProduct.ProductRef coinsRef = StoreProduct.membershipRef;
                    // Strictly less: with a balance of 30 and a cost of 50 the purchase flow
                    // starts; with 50 and 50 the listener's onConfirmed runs directly.
                    if (products.getAmount(coinsRef) < presenter.coins) {
                        // Balance too low: let the user buy coins first
                        ProductsScreen3.purchaseProduct(((ManagerSetImpl) services).store.getInventory(), new ProductsScreen3.ProductsListener() {
                            @Override
                            public final void onComplete() {
                                PayWithCoinsListener pageListener = ((PresenterHandler) PayWithCoinsPresenter.this.listener).page.listener;
                                if (pageListener != null) {
                                    pageListener.onCancelled();
                                }
                            }

                            @Override
                            public final void onDismiss() {
                                PayWithCoinsListener pageListener = ((PresenterHandler) PayWithCoinsPresenter.this.listener).page.listener;
                                if (pageListener != null) {
                                    pageListener.onConfirmed();
                                }
                            }
                        }, null, coinsRef);
                    } else {
                        // Balance covers the cost, so confirmation is reported at once.
                        PayWithCoinsListener pageListener = ((PresenterHandler) presenter.listener).page.listener;
                        if (pageListener != null) {
                            pageListener.onConfirmed();
                        }
                    }
                }
            };
            // Both buttons are added with the weight flag set, so they share the row's width.
            buttonRow.addLastChild(this.confirmButton, true);
            final String cancelText = Translations.translate("Cancel[i18n]: Cancel");
            Dropdown cancelButton = new Dropdown(cancelText);
            cancelButton.listener = new Dropdown.ToggleAdapter() {
                @Override
                public final void onDeactivate() {
                    PayWithCoinsPresenter presenter = PayWithCoinsPresenter.this;
                    // As with Confirm, the dialog action is dispatched before the listener is
                    // told.
                    presenter.dialog.dispatchAction();
                    PayWithCoinsListener pageListener = ((PresenterHandler) presenter.listener).page.listener;
                    if (pageListener != null) {
                        pageListener.onCancelled();
                    }
                }
            };
            // Cancel goes to the right of Confirm.
            buttonRow.addLastChild(cancelButton, true);
            StyleParser dialogStyle = this.resolveType();
            this.dialog = new TextMenu(CommonUtils.createFourth(dialogStyle, dialogStyle), null, null, null);
            this.dialog.title = Translations.translate("PaywithCoins[i18n]: Pay with Coins");
            // v3 is the whole dialog body, fixed at 420 by 340.
            this.dialog.setContentView(Layouts.sized(420, 340, v3));
            // The dialog's own action reports cancellation, provided a listener is set.
            this.dialog.listener = new MenuBase.OnActionListener() {
                @Override
                public final void onAction() {
                    PayWithCoinsListener pageListener = ((PresenterHandler) PayWithCoinsPresenter.this.listener).page.listener;
                    if (pageListener != null) {
                        pageListener.onCancelled();
                    }
                }
            };
        }

        /**
         * Focus is requested after the dialog is drawn, so Confirm holds it while the dialog is
         * shown.
         */
        @Override
        public final void draw(Widget parent, int cx, int cy) {
            parent.drawSelf(this.dialog);
            this.confirmButton.requestFocus();
        }

        /**
         * Sets the header text, stores the cost for Confirm and updates the warning and the cost
         * text.
         */
        @Override
        public final void bind(CharSequence msg, long cost) {
            this.label.setText(msg);
            this.coins = cost;
            // The warning is shown only when the balance does not cover the cost
            VisibilityState visibility;
            // Uses the same threshold as Confirm: a balance of 50 with a cost of 50 hides the
            // warning, while 49 shows it.
            if (((ManagerSetImpl) this.scope).store.getInventory().getAmount(StoreProduct.membershipRef) >= cost) {
                visibility = VisibilityState.INVISIBLE_GONE;
            } else {
                visibility = VisibilityState.VISIBLE;
            }
            this.buttons.setVisibility(visibility);
            // With the default text, a cost of 120 reads "-120 Coins".
            String text = Translations.translateFormat("mXCoins[i18n]: -{0} Coins", String.valueOf(cost));
            this.amountText.setText(text);
        }

        /**
         * Stores the handler that button callbacks use to reach the page.
         */
        @Override
        public final void ChildFocused(PresenterHandler listener) {
            this.listener = listener;
        }
    }

    /**
     * Abstract presenter type; pages reach it only through FACTORY and the shared cache.
     */
    public abstract static class PayWithCoinsPresenterBase extends PainterDelegate.DrawLookup {
        /**
         * Each createResolver call returns a new PayWithCoinsPageFactory.
         */
        public static final Resolvers.Lookup.TypeKey FACTORY = new Resolvers.Lookup.TypeKey() {
            @Override
            public final Resolvers.Resolver createResolver() {
                return new PayWithCoinsPageFactory();
            }
        };

        public PayWithCoinsPresenterBase(Resolvers.Cache cache) {
            super(cache);
        }

        /**
         * Must be called before bind and before any button can fire.
         */
        public abstract void ChildFocused(PresenterHandler listener);

        public abstract void bind(CharSequence msg, long cost);

        public interface Handler {
        }
    }

    /**
     * Binds resolvers of this kind to the pay-with-coins presenter key.
     */
    public abstract static class PayWithCoinsPresenterType implements Resolvers.Resolver {
        @Override
        public final Resolvers.Lookup.TypeKey getType() {
            return PayWithCoinsPresenterBase.FACTORY;
        }
    }

    /**
     * Receives the outcome of the dialog; at most one callback is delivered per button or dialog
     * action.
     */
    public interface PayWithCoinsListener {
        void onCancelled();

        void onConfirmed();
    }
}
