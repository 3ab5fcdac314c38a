/*
 * Keeps a reference to the coins menu so the purchase page's callbacks can reach it.
 */
package app.inventory.purchase;

import ui.menu.TextMenu;

public final class CoinsMenuCallback implements CoinPurchasePage.CoinPurchaseListener {
    public final TextMenu menu;

    public CoinsMenuCallback(TextMenu menu) {
        this.menu = menu;
    }
}
