/*
 * Holds the refund page so the presenter can reach its listener.
 */
package app.inventory.purchase;

public final class RefundListener implements RefundPage.RefundPresenterBase.Handler {
    public final RefundPage page;

    public RefundListener(RefundPage page) {
        this.page = page;
    }
}
