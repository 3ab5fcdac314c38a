package app.game3;

import app.inventory.purchase.RefundPage;

/**
 * Refund page listener that leads back to the disjoin presenter whose flow showed the refund.
 */
public final class DisjoinRefundCallback implements RefundPage.Listener {
    public final DisjoinController.DisjoinPresenter presenter;

    public DisjoinRefundCallback(final DisjoinController.DisjoinPresenter presenter) {
        this.presenter = presenter;
    }
}
