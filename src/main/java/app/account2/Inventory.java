package app.account2;

import app.error.SimpleException;
import app.exchange.Cashier;
import app.exchange.Purchase2;
import app.render4.Callback;
import app.render4.VoidCallback;
import ui.menu.ChoiceMenu;

/**
 * The player's store: the products they own, the cashier that takes payments and the purchase
 * records that are applied to the account through the cash service.
 */
public abstract class Inventory {

    public final Cashier cashier;

    public final Object restoreLock = new Object();
    public Callback<Boolean> restoreCallback;

    public final Object consumeLock = new Object();
    public VoidCallback consumeCallback;
    public boolean consumed;
    public ChoiceMenu pendingDialog;

    public Inventory(final Cashier cashier) {
        this.cashier = cashier;
    }

    /** True when a purchase record on the account holds the product. */
    public abstract boolean isOwned(StoreProduct.ProductRef ref);

    /** The amount the account holds of the product, 0 without a purchase record. */
    public abstract long getAmount(StoreProduct.ProductRef ref);

    /** The product of this reference in the loaded product list, or null. */
    public abstract StoreProduct getProduct(StoreProduct.ProductRef ref);

    /** Installs the cashier if needed, then runs the purchase request. */
    public abstract void runCashier(VoidCallback request, String productId);

    /** Sends the purchase records to the cash service, then reloads the account's holdings. */
    public abstract void sync(VoidCallback callback, Purchase2[] purchases);

    /**
     * Applies one purchase record: the cash service checks and books it, then the holdings are
     * reloaded. Blocks the calling thread until the service answers.
     */
    public static void applyPurchase(final Inventory inventory, final VoidCallback.MainThreadVoidCallback callback, final Purchase2 purchase) throws SimpleException {
        final InventoryContext context = (InventoryContext) inventory;
        final Object lock = new Object();
        final Boolean[] outcome = new Boolean[1];
        context.cash.getService().getFileInfo(new StoreRefreshFirst(context, new AddBargainCallback(lock, outcome, callback)), purchase);
        synchronized (lock) {
            while (outcome[0] == null) {
                try {
                    lock.wait(100L);
                } catch (InterruptedException exception) {
                    Thread.currentThread().interrupt();
                    throw new SimpleException(exception, "Interrupted while applying purchase: " + purchase);
                }
            }
        }
        if (!outcome[0]) {
            throw new SimpleException("Purchase not applied: " + purchase);
        }
    }

    /**
     * What must be bought to unlock something: the product id to look up when its product is not
     * known yet, and the products that unlock it.
     */
    public static final class Requirement {
        public final String productId;
        public final StoreProduct.ProductRef[] products;

        public Requirement(final String productId, final StoreProduct.ProductRef... products) {
            this.productId = productId;
            this.products = products;
        }
    }

    /** Told when a purchase has been applied to the account or has failed. */
    public interface InventoryListener {
        void onReady();

        void onError(Exception e);

        /** The player backed out of the payment: nothing was bought, the waiting screen closes and refreshes. */
        void onAbort();
    }

    /** The player whose holdings a purchase or a bet changes, as a join check carries it. */
    public interface Refresh {
    }
}
