package app.inventory.purchase;

/**
 * Handler that ties a pay-with-coins presenter back to its page.
 */
public final class PresenterHandler implements PayWithCoinsPage.PayWithCoinsPresenterBase.Handler {
    public final PayWithCoinsPage page;

    public PresenterHandler(PayWithCoinsPage page) {
        this.page = page;
    }
}
