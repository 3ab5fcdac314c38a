package app.inventory.purchase;

import app.account2.TransferRecord;

import java.util.Comparator;

/**
 * Orders transfer records by the time of their purchase, earliest first.
 */
public final class ItemTimeComparator implements Comparator<TransferRecord> {

    @Override
    public final int compare(final TransferRecord a, final TransferRecord b) {
        return Long.compare(a.key.price.millis, b.key.price.millis);
    }
}
