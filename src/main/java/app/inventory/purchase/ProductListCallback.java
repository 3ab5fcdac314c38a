/*
 * Shows a user's product list once it arrives. On success it casts the result to an IdCache and
 * dismisses the progress panel. It then copies the list into a StoreProduct array, builds one
 * left-aligned text row per product, and draws a titled, scrollable menu of those rows on the
 * debug overlay. On failure it dismisses the same panel and shows the exception in an error popup.
 */
package app.inventory.purchase;

import app.account2.StoreProduct;
import app.daemon.ManagerSet;
import app.font.StyleParser;
import app.ids.IdCache;
import app.layout2.WeightedLinearLayout;
import app.layout3.UiProvider;
import app.menu3.TextElement;
import app.render4.Callback;
import app.scroll.FlingScroller;
import app.ui6.ErrorDialogs;
import app.ui6.Layouts;
import app.util.CommonUtils;
import app.widget2.FocusContainer;
import markup.Translations;
import ui.menu.TextMenu;

/**
 * Receives a user's products, dismisses the loading panel and opens a dialog listing each product
 * with its quantity.
 */
public final class ProductListCallback extends Callback.MainThreadCallback {
    public final ErrorDialogs.LabelPanel progress;
    public final ManagerSet manager;

    public ProductListCallback(final ErrorDialogs.LabelPanel progress, final ManagerSet manager) {
        this.progress = progress;
        this.manager = manager;
    }

    @Override
    public final void dispatchSuccess(final Object result) {
        final IdCache list = (IdCache) result;
        progress.dismiss();
        // The array length is the list's size field cast to int, and fillArray then fills it; a
        // list of 3 gives three rows.
        final StoreProduct[] products = new StoreProduct[(int) list.list.size];
        list.fillArray(products);

        final WeightedLinearLayout rows = Layouts.verticalBoxWithGap(8);
        for (int i = 0; i < products.length; i++) {
            final StyleParser textStyle = (StyleParser) UiProvider.Holder.instance;
            // Each row is the product's string form followed by " x" and its quantity, so a
            // quantity of 2 ends the row in "x2".
            rows.addLastChild(Layouts.alignLeft(new TextElement(CommonUtils.createSecond(textStyle, textStyle),
                    products[i] + " x" + products[i].quantity)), false);
        }

        final StyleParser menuStyle = (StyleParser) UiProvider.Holder.instance;
        final TextMenu view = new TextMenu(CommonUtils.createFourth(menuStyle, menuStyle), null, null, null);
        view.title = Translations.translate("Products[i18n]: Products");
        // The rows scroll inside a fixed 380 by 380 box, so a long list does not make the dialog
        // grow.
        view.setContentView(Layouts.sized(380, 380, new FlingScroller(
                androidx.activity.result.ScreenHelpers.createScrollBar(menuStyle, menuStyle), rows)));
        final FocusContainer root = Layouts.debugOverlay;
        root.drawSelf(view);
    }

    @Override
    public final void dispatchFailure(final Exception e) {
        progress.dismiss();
        ErrorDialogs.showErrorPopup(e, null);
    }
}
