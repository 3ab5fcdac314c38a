/*
 * Keeps the voucher row so that the row's listener callbacks can reach it.
 */
package app.inventory.purchase;

public final class RefundStateListener implements VoucherRow.VoucherRowBase.Listener {
    public final VoucherRow refund;

    public RefundStateListener(VoucherRow refund) {
        this.refund = refund;
    }
}
