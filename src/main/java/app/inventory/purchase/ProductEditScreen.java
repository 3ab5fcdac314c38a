package app.inventory.purchase;

import app.account2.StoreProduct;
import app.cash.CashModule;
import app.menu3.TextElement;
import app.ui6.Layouts;
import markup.Translations;
import ui.menu.TextMenu;

/**
 * Dialog on one store product of the cash service; it shows the product it is given.
 */
public final class ProductEditScreen extends TextMenu {

    public final CashModule billingService;

    public final StoreProduct product;

    public TranslationPanelDisplay display;

    public ProductEditScreen(final CashModule billingService, final StoreProduct product) {
        super(Translations.translate("Product[i18n]: Product"));
        this.billingService = billingService;
        this.product = product;
        setContentView(Layouts.withPadding(20, new TextElement(product.toString())));
    }

    /**
     * Where the screen's translations are shown.
     */
    public interface TranslationPanelDisplay {
    }
}
