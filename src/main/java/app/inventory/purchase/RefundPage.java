/*
 * A "Coins Refunded" notice dialog. Creating a page takes the shared presenter from the resolver
 * cache, registers a RefundListener for this page and binds the message and refunded amount.
 * Pressing OK or triggering the dialog action walks from the page listener through a
 * DisjoinRefundCallback and its presenter's DisjoinPresenterHandler to an outer DisjoinController
 * listener, then calls onFinished. There is no cancel path: both ways out end in that same call.
 */
package app.inventory.purchase;

import app.account2.StoreProduct;
import app.daemon.ManagerSetImpl;
import app.factory.SceneHost;
import app.font.StyleParser;
import app.game3.DisjoinController;
import app.game3.DisjoinPresenterHandler;
import app.game3.DisjoinRefundCallback;
import app.layout2.ComponentWrapper;
import app.layout2.WeightedLinearLayout;
import app.menu3.Dropdown;
import app.menu3.TextElement;
import app.scroll.PlainInsetLayout;
import app.ui6.Layouts;
import app.util.CommonUtils;
import app.view2.PainterDelegate;
import app.view2.Resolvers;
import app.widget2.Widget;
import markup.Translations;
import ui.menu.MenuBase;
import ui.menu.TextMenu;

public final class RefundPage extends PainterDelegate {
    /**
     * Set after construction; it must be a DisjoinRefundCallback, because the presenter casts it
     * to one. When it is null, closing does nothing more.
     */
    public RefundPage.Listener listener;

    /**
     * The listener is registered before bind, so the presenter points at this page before its
     * contents are set.
     */
    public RefundPage(CharSequence label, long coins) {
        super(((RefundPresenterBase) Resolvers.sharedCache.get(RefundPresenterBase.FACTORY)));
        RefundListener listener = new RefundListener(this);
        ((RefundPresenterBase) this.delegate).ChildFocused(listener);
        ((RefundPresenterBase) this.delegate).bind(label, coins);
    }

    /**
     * Exposes the shared presenter as this page's drawing lookup.
     */
    @Override
    public final PainterDelegate.DrawLookup resolveType() {
        return (RefundPresenterBase) this.delegate;
    }

    /**
     * Builds the dialog once; bind changes only the label and the amount text.
     */
    public static final class RefundPresenter extends RefundPresenterBase {
        public RefundPresenterBase.Handler listener;
        public final TextMenu dialog;
        public final TextElement label;
        public final Dropdown okButton;
        public final TextElement amountText;

        public RefundPresenter(Resolvers.Cache cache) {
            super(cache);
            // Its receipt is the 40 by 40 icon at the right of the header.
            StoreProduct membership = ((ManagerSetImpl) SceneHost.SceneGlobals.gameService).store.getInventory().getProduct(StoreProduct.membershipRef);
            WeightedLinearLayout v3 = Layouts.verticalBoxWithGap(8);
            StyleParser labelStyle = this.resolveType();
            this.label = new TextElement(labelStyle.createLabelView(), null);
            Widget[] arr = new Widget[4];
            arr[0] = Layouts.spacerWidth(5);
            arr[1] = this.label;
            arr[2] = Layouts.spacerWidth(5);
            arr[3] = Layouts.alignRight(Layouts.sized(40, 40, new ComponentWrapper(membership.receipt)));
            v3.addLastChild(new Layouts.HorizontalSpannedBox(".-..", arr), false);
            v3.addLastChild(Layouts.spacerHeight(10), false);
            WeightedLinearLayout v2 = Layouts.verticalBoxWithGap(6);
            StyleParser insetStyle = this.resolveType();
            // Unlike the pay dialog, the inset box gets the weight flag here, so it takes v3's
            // spare height.
            v3.addLastChild(new PlainInsetLayout(CommonUtils.createFirst(insetStyle, insetStyle), Layouts.withPadding(20, v2)), true);
            StyleParser amountStyle = this.resolveType();
            this.amountText = new TextElement(amountStyle.createLabelView(), null);
            StyleParser refundStyle = this.resolveType();
            Widget[] arr2 = new Widget[3];
            arr2[0] = Layouts.alignLeft(new TextElement(refundStyle.createLabelView(), androidx.activity.result.ScreenHelpers.appendTranslation("Refund[i18n]: Refund", new StringBuilder(), ":")));
            arr2[1] = Layouts.spacer();
            arr2[2] = this.amountText;
            v2.addLastChild(new Layouts.HorizontalSpannedBox(".-.", arr2), false);
            // Holds only the OK button, centred under the inset box.
            WeightedLinearLayout v1 = Layouts.horizontalBoxGap(4);
            v3.addLastChild(Layouts.alignCenter(v1), false);
            final String okText = Translations.translate("OK[i18n]: OK");
            // OK is the only button in this dialog.
            this.okButton = new Dropdown(okText);
            this.okButton.listener = new Dropdown.ToggleAdapter() {
                @Override
                public final void onDeactivate() {
                    RefundPresenter presenter = RefundPresenter.this;
                    // The dialog's action is dispatched before the chain of listeners is followed.
                    presenter.dialog.dispatchAction();
                    // The presenter's listener must be the RefundListener passed to ChildFocused,
                    // or this cast fails.
                    RefundPage.Listener pageListener = ((RefundListener) presenter.listener).page.listener;
                    if (pageListener != null) {
                        // Two null checks guard the chain: a missing page listener or a missing
                        // outer listener both end quietly. The casts in between must hold.
                        DisjoinController.Listener outerListener = ((DisjoinPresenterHandler) ((DisjoinRefundCallback) pageListener).presenter.handler).page.listener;
                        if (outerListener != null) {
                            outerListener.onFinished();
                        }
                    }
                }
            };
            // The OK button gets a box 120 wide.
            v1.addLastChild(Layouts.sizedBox(120, 0, this.okButton), false);
            StyleParser dialogStyle = this.resolveType();
            this.dialog = new TextMenu(CommonUtils.createFourth(dialogStyle, dialogStyle), null, null, null);
            this.dialog.title = Translations.translate("CoinsRefunded[i18n]: Coins Refunded");
            // The whole body is fixed at 420 by 200.
            this.dialog.setContentView(Layouts.sized(420, 200, v3));
            // Same chain as OK, so closing the dialog any other way also finishes the outer flow.
            this.dialog.listener = new MenuBase.OnActionListener() {
                @Override
                public final void onAction() {
                    RefundPage.Listener pageListener = ((RefundListener) RefundPresenter.this.listener).page.listener;
                    if (pageListener != null) {
                        DisjoinController.Listener outerListener = ((DisjoinPresenterHandler) ((DisjoinRefundCallback) pageListener).presenter.handler).page.listener;
                        if (outerListener != null) {
                            outerListener.onFinished();
                        }
                    }
                }
            };
        }

        /**
         * OK gets focus after drawing, so confirming needs no navigation.
         */
        @Override
        public final void draw(Widget parent, int cx, int cy) {
            parent.drawSelf(this.dialog);
            this.okButton.requestFocus();
        }

        /**
         * With the default text, a refund of 75 reads "+75 Coins".
         */
        @Override
        public final void bind(CharSequence msg, long coins) {
            this.label.setText(msg);
            String text = Translations.translateFormat("pXCoins[i18n]: +{0} Coins", String.valueOf(coins));
            this.amountText.setText(text);
        }

        /**
         * Stores the page link that both close paths follow.
         */
        @Override
        public final void ChildFocused(RefundListener listener) {
            this.listener = listener;
        }
    }

    /**
     * Binds resolvers of this kind to the refund presenter key.
     */
    public abstract static class RefundPresenterType implements Resolvers.Resolver {
        @Override
        public final Resolvers.Lookup.TypeKey getType() {
            return RefundPresenterBase.FACTORY;
        }
    }

    /**
     * Abstract refund presenter; pages get it from the shared cache through FACTORY.
     */
    public abstract static class RefundPresenterBase extends PainterDelegate.DrawLookup {
        public static final Resolvers.Lookup.TypeKey FACTORY = new Resolvers.Lookup.TypeKey() {
            @Override
            public final Resolvers.Resolver createResolver() {
                return new ProgressRowFactory();
            }
        };

        public RefundPresenterBase(Resolvers.Cache cache) {
            super(cache);
        }

        /**
         * Must be called before any close path can fire.
         */
        public abstract void ChildFocused(RefundListener listener);

        public abstract void bind(CharSequence label, long coins);

        public interface Handler {
        }
    }

    /**
     * Has no methods; the presenter only works with values that are DisjoinRefundCallback
     * instances.
     */
    public interface Listener {
    }
}
