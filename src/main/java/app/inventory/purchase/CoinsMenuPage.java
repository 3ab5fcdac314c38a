/*
 * Builds and shows the Coins menu. Each draw call wraps a fresh CoinPurchasePage in a titled
 * TextMenu, links the two through a CoinsMenuCallback, and hands the menu to the parent widget.
 */
package app.inventory.purchase;

import app.font.StyleParser;
import app.ui6.Layouts;
import app.util.CommonUtils;
import app.view2.Resolvers;
import app.widget2.Widget;
import markup.Translations;
import ui.menu.TextMenu;

public final class CoinsMenuPage extends CoinsMenuPageBase {

    public CoinsMenuPage(Resolvers.Cache cache) {
        super(cache);
    }

    @Override
    public final void draw(Widget parent, int cx, int cy) {
        // The page's backing presenter is resolved through this lookup's cache with the
        // CoinPurchaseBase key.
        CoinPurchasePage purchasePage = new CoinPurchasePage((CoinPurchasePage.CoinPurchaseBase) this.resolve(CoinPurchasePage.CoinPurchaseBase.FACTORY));
        StyleParser style = this.resolveType();
        TextMenu menu;
        menu = new TextMenu(CommonUtils.createFourth(style, style), null, null, null);
        menu.title = Translations.translate("Coins[i18n]: Coins");
        menu.setContentView(Layouts.sized(500, 410, purchasePage));
        // The callback is attached only after the menu exists, so it can hold the finished menu.
        CoinsMenuCallback coinsMenuCallback = new CoinsMenuCallback(menu);
        purchasePage.listener = coinsMenuCallback;
        parent.drawSelf(menu);
    }
}
