/*
 * Keeps the player's store in memory and in step with the cash service. loadInventory fetches the
 * product list, then the account's balance entries, then the rates; each step starts from the
 * callback of the one before and writes its file copy on the way. Three locks guard separate
 * state: productsLock the product list, dataLock the balances, count, plans and settings, and
 * cashierLock the cashier flags and the queue of purchase requests. runCashier installs the
 * cashier once and queues requests until its observer hears handleInstall, which releases them, or
 * onError, which fails them and lets a later call install again.
 */
package app.account2;

import app.cash.CashModule;
import app.error.SimpleException;
import app.exchange.Cart;
import app.exchange.Cashier;
import app.exchange.Purchase2;
import app.ids.IdCache;
import app.loader.Loader;
import app.log2.Log2;
import app.network.CachingManager;
import app.render4.Callback;
import app.render4.VoidCallback;
import app.rpc.client.RpcClient;
import app.runtime.AppRegistry;
import app.session3.UserManager;
import app.store2.KeyedCache;
import app.store2.ObjectList;
import app.store2.Settings2;
import com.badlogic.gdx.files.FileHandle;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * The player's store as loaded from the cash service: the product list, the account's balance
 * entries (its purchase records), the coin balance and the product catalog, with a file copy of
 * the lists for when the service cannot be reached.
 */
public final class InventoryContext extends Inventory {

    /**
     * Source of the service and of the three RpcClient lists used here: accounts for products,
     * transfers for balance entries and ledger for pricing plans.
     */
    public final CashModule cash;
    /**
     * File copy of the product list, written after each successful product fetch and read back by
     * loadFromFile.
     */
    public final FileHandle productFile;
    /**
     * File copy of the balance entries, in the same count-then-length-prefixed format as the
     * product file.
     */
    public final FileHandle balanceFile;

    /**
     * Handed to every Cart the cashier processes; loadProducts adds plan products to it while
     * holding the catalog's own monitor, not dataLock.
     */
    public final Cart.Catalog catalog = new Cart.Catalog();

    public final Object productsLock = new Object();
    /**
     * Replaced as a whole under productsLock, never edited in place; it starts empty, so every
     * lookup finds nothing before the first load.
     */
    public IdCache<StoreProduct, ?> products = new IdCache<>(0L);

    public final Object dataLock = new Object();
    /**
     * Set by setBalances once a balance list, from the service or from the file, has been taken
     * in.
     */
    public boolean loaded;
    /**
     * Written by loadRates under dataLock with the value the rates call left in its slot.
     */
    public RewardBalance balance;
    public RewardBalance fallbackBalance;
    /**
     * Number of balance entries with a positive balance, recomputed by setBalances; balances 3, 0
     * and 1 give 2.
     */
    public int count;
    /**
     * The plans of the most recent loadProducts, after its filter, so a filtered load narrows this
     * list.
     */
    public IdCache<PricingPlan, ?> cachedProducts;
    /**
     * Null until the first setBalances, and in that case getBalance reports no holding.
     */
    public IdCache<BalanceEntry, ?> cachedPurchases;
    public Settings2 settings;

    public final Object cashierLock = new Object();
    /**
     * Set when an install has been started and the observer chosen; onError clears it so the next
     * runCashier starts a new install.
     */
    public boolean cashierAttached;
    /**
     * Set by handleInstall; from then on runCashier runs requests at once instead of queuing them.
     */
    public boolean cashierInstalled;
    public Cashier.Observer cashierListener;
    /**
     * When set, runCashier fails each new request at once.
     */
    public boolean disposed;
    /**
     * Requests waiting for the install; handleInstall drains them with success, onError and
     * cancelAll with failure.
     */
    public final ObjectList<VoidCallback> pendingRequests = new ObjectList<>(4, 0);

    public InventoryContext(final CashModule cash, final Cashier cashier, final FileHandle productFile, final FileHandle balanceFile) {
        super(cashier);
        this.cash = cash;
        this.productFile = productFile;
        this.balanceFile = balanceFile;
    }

    public final CashModule getCashModule() {
        return cash;
    }

    public final CachingManager caching() {
        return cash;
    }

    public final UserManager getAccount() {
        return cash.getSettings();
    }

    public final void setSettings(final Settings2 settings) {
        synchronized (dataLock) {
            this.settings = settings;
        }
    }

    public final boolean owns(final StoreProduct.ProductRef ref) {
        return isOwned(ref);
    }

    @Override
    public final boolean isOwned(final StoreProduct.ProductRef ref) {
        // Owned means a positive amount, so an entry with balance 0, or no entry at all, gives
        // false.
        return getAmount(ref) > 0;
    }

    @Override
    public final long getAmount(final StoreProduct.ProductRef ref) {
        final BalanceEntry entry = getBalance(ref);
        return entry == null ? 0L : entry.balance;
    }

    /** The account's balance entry for the product, or null when it holds none. */
    public final BalanceEntry getBalance(final StoreProduct.ProductRef ref) {
        synchronized (dataLock) {
            if (cachedPurchases == null) {
                return null;
            }
            // Linear scan matching each entry's provider against the ref; with duplicate entries
            // the first one wins.
            for (int i = 0; i < cachedPurchases.list.size; i++) {
                final BalanceEntry entry = cachedPurchases.get(i);
                if (entry != null && entry.provider.equals(ref)) {
                    return entry;
                }
            }
            return null;
        }
    }

    @Override
    public final StoreProduct getProduct(final StoreProduct.ProductRef ref) {
        synchronized (productsLock) {
            // Linear scan under productsLock; null slots are passed over and the first product
            // with an equal ref is returned.
            for (int i = 0; i < products.list.size; i++) {
                final StoreProduct product = products.get(i);
                if (product != null && product.ref.equals(ref)) {
                    return product;
                }
            }
            return null;
        }
    }

    /** The refs of the known products, in the order of the product list. */
    public final StoreProduct.ProductRef[] getRefs() {
        synchronized (productsLock) {
            // Null slots are skipped, so the array can be shorter than the list; it is built under
            // the lock and stays valid after the list is replaced.
            final ObjectList<StoreProduct.ProductRef> refs = new ObjectList<>(products.list.size, 0);
            for (int i = 0; i < products.list.size; i++) {
                final StoreProduct product = products.get(i);
                if (product != null) {
                    refs.add(product.ref);
                }
            }
            final StoreProduct.ProductRef[] result = new StoreProduct.ProductRef[refs.size];
            for (int i = 0; i < refs.size; i++) {
                result[i] = refs.get(i);
            }
            return result;
        }
    }

    /** The product that unlocks the pack of this name, or null. */
    public final StoreProduct findProduct(final String name) {
        synchronized (productsLock) {
            for (int i = 0; i < products.list.size; i++) {
                final StoreProduct product = products.get(i);
                // Matches on ownerId with the argument as receiver of equals, so the name must not
                // be null while a product with a null ownerId simply does not match.
                if (product != null && name.equals(product.ownerId)) {
                    return product;
                }
            }
            return null;
        }
    }

    /** The product with this product id, or null. */
    public final StoreProduct findProductById(final String productId) {
        synchronized (productsLock) {
            for (int i = 0; i < products.list.size; i++) {
                final StoreProduct product = products.get(i);
                // Same scan keyed on productId; the argument must not be null.
                if (product != null && productId.equals(product.productId)) {
                    return product;
                }
            }
            return null;
        }
    }

    @Override
    public final void runCashier(final VoidCallback request, final String productId) {
        // The decisions are taken under cashierLock, but the cashier calls and the request's
        // success run after the lock is released.
        boolean install = false;
        boolean runNow = false;
        Cashier.Observer observer;
        synchronized (cashierLock) {
            // A disposed store fails the request and leaves the queue as it is.
            if (disposed) {
                request.onFailure(new SimpleException("Inventory disposed, cannot purchase: " + productId));
                return;
            }
            if (cashierInstalled) {
                runNow = true;
            } else {
                // Until the install finishes every request is queued; only the first caller while
                // nothing is attached starts an install, and later callers just wait in the queue.
                pendingRequests.add(request);
                if (!cashierAttached) {
                    cashierAttached = true;
                    cashierListener = new CashierObserver();
                    install = true;
                }
            }
            // Read under the lock so the value used below is the one that matches this call's
            // decision.
            observer = cashierListener;
        }
        if (install) {
            // the cashier sells the products of the loaded plans
            final Cart cart = new Cart();
            cart.catalog = catalog;
            // The cart starts with no items and carries only the shared catalog.
            cart.items = new KeyedCache<>(0);
            cashier.process(cart);
            // Added after process; this observer's handleInstall is what moves the queued requests
            // on.
            cashier.addObserver(observer);
        } else if (runNow) {
            // Already installed: the request succeeds straight away on the caller's thread.
            request.onSuccess();
        }
    }

    /**
     * Fails every purchase request still waiting for the cashier, then tells the callback; the
     * cashier install itself goes on.
     */
    public final void cancelAll(final VoidCallback callback) {
        final ObjectList<VoidCallback> waiting = new ObjectList<>(4, 0);
        synchronized (cashierLock) {
            // The queue is copied and cleared under the lock and failed outside it, so callbacks
            // never run while cashierLock is held.
            for (int i = 0; i < pendingRequests.size; i++) {
                waiting.add(pendingRequests.get(i));
            }
            pendingRequests.clear();
        }
        // One exception instance is handed to every cancelled request.
        final SimpleException cancelled = new SimpleException("Inventory: pending requests cancelled.");
        for (int i = 0; i < waiting.size; i++) {
            waiting.get(i).onFailure(cancelled);
        }
        // The callback always hears success, even when nothing was waiting.
        callback.onSuccess();
    }

    /** Reloads the whole store: the product list, the account's holdings and all pricing plans. */
    public final void refreshAll(final VoidCallback callback) {
        // Holdings first, then every plan (null refs, null highlight); the plan array is dropped,
        // and a failure at either step goes to the callback and ends the chain.
        loadInventory(new VoidCallback() {
            @Override
            public void onSuccess() {
                loadProducts(new Callback<PricingPlan[]>() {
                    @Override
                    public void onSuccess(final PricingPlan[] plans) {
                        callback.onSuccess();
                    }

                    @Override
                    public void onFailure(final Exception exception) {
                        callback.onFailure(exception);
                    }
                }, null, null);
            }

            @Override
            public void onFailure(final Exception exception) {
                callback.onFailure(exception);
            }
        });
    }

    @Override
    public final void sync(final VoidCallback callback, final Purchase2[] purchases) {
        // With records, StoreSaveCallback gets the service's answer to setFileFlags; with null or
        // an empty array nothing is sent and only the holdings are reloaded.
        if (purchases != null && purchases.length > 0) {
            cash.getService().setFileFlags(new StoreSaveCallback(this, callback), purchases);
        } else {
            loadInventory(callback);
        }
    }

    /**
     * Loads the product list and then the account's balance entries and coin balance from the
     * cash service, and keeps a file copy of both lists.
     */
    public final void loadInventory(final VoidCallback callback) {
        ((RpcClient) cash.accounts).fetchItemListNoFlag(new Callback<IdCache<StoreProduct, ?>>() {
            @Override
            public void onSuccess(final IdCache<StoreProduct, ?> loaded) {
                // Each loaded product is passed to bindListener on the accounts client before the
                // list is published.
                for (int i = 0; i < loaded.list.size; i++) {
                    ((RpcClient) cash.accounts).bindListener(loaded.get(i));
                }
                // Swapped in under productsLock, so readers see the whole old list or the whole
                // new one.
                synchronized (productsLock) {
                    products = loaded;
                }
                // Saved before the balance fetch, so the product file is updated even when that
                // fetch fails.
                saveProducts(loaded);
                ((RpcClient) cash.transfers).fetchItemListNoFlag(new Callback<IdCache<BalanceEntry, ?>>() {
                    @Override
                    public void onSuccess(final IdCache<BalanceEntry, ?> entries) {
                        // Balances are taken in and saved, then the rates load; the callback hears
                        // only the outcome of the last step or of the first failure.
                        setBalances(entries);
                        saveBalances(entries);
                        loadRates(callback);
                    }

                    @Override
                    public void onFailure(final Exception exception) {
                        callback.onFailure(exception);
                    }
                }, 0L, Long.MAX_VALUE);
            }

            @Override
            public void onFailure(final Exception exception) {
                callback.onFailure(exception);
            }
        }, 0L, Long.MAX_VALUE);
    }

    /** Loads the store's costs and rewards (call 22), the balance that the shop's currency gives. */
    public final void loadRates(final VoidCallback callback) {
        final Loader.RootLoader loader = Loader.RootLoader.createRoot();
        final Loader.SlotHolder<RewardBalance> rates = new Loader.SlotHolder<>();
        // The service's rates call is given a child spawned from the root loader, which fills the
        // rates slot.
        cash.getService().onFailure(loader.spawnChild(rates));
        // The callback attached to the root reads the slot, so the balance is taken only once the
        // loader reports the call done.
        loader.attachCallDone(new VoidCallback() {
            @Override
            public void onSuccess() {
                synchronized (dataLock) {
                    // The balance is replaced as a whole under dataLock.
                    balance = rates.value;
                }
                callback.onSuccess();
            }

            @Override
            public void onFailure(final Exception exception) {
                callback.onFailure(exception);
            }
        });
    }

    /**
     * Loads the store for the session; when the service fails while signed in the file copy is
     * loaded instead, and the callback hears success either way.
     */
    public final void install(final VoidCallback callback) {
        synchronized (consumeLock) {
            // The caller's callback is parked here under consumeLock rather than passed down the
            // load chain.
            consumeCallback = callback;
        }
        // The current time goes to LoadInventoryCallback together with the load's outcome, and
        // ConsumeCallback is handed this store.
        loadInventory(new LoadInventoryCallback(this, AppRegistry.SystemAccess.getTimeMillis(), new ConsumeCallback(this)));
    }

    /** Loads the product list and the balance entries from the file copy of the last load. */
    public final void loadFromFile(final VoidCallback callback) {
        try {
            // Both files are read before any state is replaced, so a missing or short file fails
            // the callback and leaves the in-memory lists as they were.
            final ObjectList<Object> productList = readList(productFile, StoreProduct.serializer);
            final ObjectList<Object> balanceList = readList(balanceFile, BalanceEntry.serializer);
            final IdCache<StoreProduct, ?> loadedProducts = new IdCache<>(productList.size);
            for (int i = 0; i < productList.size; i++) {
                loadedProducts.add((StoreProduct) productList.get(i));
            }
            final IdCache<BalanceEntry, ?> loadedBalances = new IdCache<>(balanceList.size);
            for (int i = 0; i < balanceList.size; i++) {
                loadedBalances.add((BalanceEntry) balanceList.get(i));
            }
            synchronized (productsLock) {
                products = loadedProducts;
            }
            // Goes through setBalances, so count and loaded are set just as after a service load.
            setBalances(loadedBalances);
        } catch (Exception exception) {
            callback.onFailure(exception);
            return;
        }
        // Success is reported outside the try, so an exception thrown by the callback does not
        // turn into a second call to onFailure.
        callback.onSuccess();
    }

    /** Loads the pricing plans of the given products (all plans when none are given) into the catalog. */
    public final void loadProducts(final Callback<PricingPlan[]> callback, final StoreProduct.ProductRef highlight, final StoreProduct.ProductRef[] refs) {
        ((RpcClient) cash.ledger).fetchItemListNoFlag(new Callback<IdCache<PricingPlan, ?>>() {
            @Override
            public void onSuccess(final IdCache<PricingPlan, ?> plans) {
                final IdCache<PricingPlan, ?> chosen;
                // Null or empty refs keep every plan; otherwise a plan is kept when its provider
                // equals highlight or one of refs, e.g. refs {A}, highlight B and plans for A, B
                // and C keep A and B.
                if (refs == null || refs.length == 0) {
                    chosen = plans;
                } else {
                    chosen = new IdCache<>(plans.list.size);
                    for (int i = 0; i < plans.list.size; i++) {
                        final PricingPlan plan = plans.get(i);
                        if (plan != null && (plan.provider.equals(highlight) || contains(refs, plan.provider))) {
                            chosen.add(plan);
                        }
                    }
                }
                synchronized (catalog) {
                    for (int i = 0; i < chosen.list.size; i++) {
                        final PricingPlan plan = chosen.get(i);
                        if (plan != null) {
                            // Entries are only added or overwritten by product name, never
                            // removed, so products from earlier loads stay in the catalog.
                            catalog.byName.put(plan.product.name, plan.product);
                        }
                    }
                }
                synchronized (dataLock) {
                    cachedProducts = chosen;
                }
                // The array is sized from the chosen list, so it also counts any null slots the
                // list holds.
                final PricingPlan[] array = new PricingPlan[(int) chosen.list.size];
                chosen.fillArray(array);
                callback.onSuccess(array);
            }

            @Override
            public void onFailure(final Exception exception) {
                callback.onFailure(exception);
            }
        }, 0L, Long.MAX_VALUE);
    }

    /** Reloads the account's holdings, then loads the pricing plans of the given products. */
    public final void fetchProducts(final Callback<PricingPlan[]> callback, final StoreProduct.ProductRef highlight, final StoreProduct.ProductRef[] refs) {
        // Same chain as refreshAll, but the filter is applied and the plan array reaches the
        // caller.
        loadInventory(new VoidCallback() {
            @Override
            public void onSuccess() {
                loadProducts(callback, highlight, refs);
            }

            @Override
            public void onFailure(final Exception exception) {
                callback.onFailure(exception);
            }
        });
    }

    public final void setBalances(final IdCache<BalanceEntry, ?> entries) {
        // The positive count is worked out before dataLock is taken, so the lock is held only for
        // the three writes, which readers then see together.
        int owned = 0;
        for (int i = 0; i < entries.list.size; i++) {
            final BalanceEntry entry = entries.get(i);
            if (entry != null && entry.balance > 0) {
                owned++;
            }
        }
        synchronized (dataLock) {
            cachedPurchases = entries;
            count = owned;
            loaded = true;
        }
    }

    public final void saveProducts(final IdCache<StoreProduct, ?> list) {
        try {
            // A write failure is logged and swallowed, so the load carries on without a file copy.
            writeList(productFile, StoreProduct.serializer, list.list);
            Log2.debug("Product list successfully saved to file cache.");
        } catch (Exception exception) {
            Log2.warnError("Error saving product list to file (continuing anyway).", exception);
        }
    }

    public final void saveBalances(final IdCache<BalanceEntry, ?> list) {
        try {
            // Like saveProducts, a failed write only logs and does not fail the load.
            writeList(balanceFile, BalanceEntry.serializer, list.list);
            Log2.debug("Balance list successfully saved to file cache.");
        } catch (Exception exception) {
            Log2.warnError("Error saving balances to file (continuing anyway).", exception);
        }
    }

    public static boolean contains(final StoreProduct.ProductRef[] refs, final StoreProduct.ProductRef ref) {
        // Linear equals check, so refs must hold no null elements.
        for (int i = 0; i < refs.length; i++) {
            if (refs[i].equals(ref)) {
                return true;
            }
        }
        return false;
    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
    public static void writeList(final FileHandle file, final app.loader.Serializer serializer, final ObjectList<?> list) throws Exception {
        // Format: an int item count, then for each item an int length and its bytes, big-endian as
        // DataOutputStream writes them; two items of 3 and 5 bytes make 4 + 4 + 3 + 4 + 5 = 20
        // bytes.
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        final DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(list.size);
        for (int i = 0; i < list.size; i++) {
            final byte[] item = serializer.toBytes(list.get(i));
            out.writeInt(item.length);
            out.write(item);
        }
        out.flush();
        // The bytes are built in memory first and written in one call with append false, so the
        // file is replaced rather than extended.
        file.writeBytes(bytes.toByteArray(), false);
    }

    @SuppressWarnings("rawtypes")
    public static ObjectList<Object> readList(final FileHandle file, final app.loader.Serializer serializer) throws Exception {
        // Reads the format writeList produces; a truncated file makes readInt or readFully throw
        // EOFException, which the caller sees as a failure.
        final DataInputStream in = new DataInputStream(new ByteArrayInputStream(file.readBytes()));
        final int size = in.readInt();
        // The stored count sizes the list up front.
        final ObjectList<Object> list = new ObjectList<>(size, 0);
        for (int i = 0; i < size; i++) {
            final byte[] item = new byte[in.readInt()];
            in.readFully(item);
            list.add(serializer.fromBytes(item));
        }
        return list;
    }

    /** Hears the cashier: installs, and purchases that reach it without a waiting request. */
    public final class CashierObserver implements Cashier.Observer {

        @Override
        public void handleInstall() {
            // Marks the cashier installed and takes the queue under the lock, then runs each
            // request's success outside it, in queue order.
            final ObjectList<VoidCallback> waiting = new ObjectList<>(4, 0);
            synchronized (cashierLock) {
                cashierInstalled = true;
                for (int i = 0; i < pendingRequests.size; i++) {
                    waiting.add(pendingRequests.get(i));
                }
                pendingRequests.clear();
            }
            for (int i = 0; i < waiting.size; i++) {
                waiting.get(i).onSuccess();
            }
        }

        @Override
        public void onItem(final Purchase2 item) throws SimpleException {
            // Same service call as applyPurchase but without waiting: the fresh lock and outcome
            // slot are not kept here, and the result is only logged.
            cash.getService().getFileInfo(new StoreRefreshFirst(InventoryContext.this, new AddBargainCallback(new Object(), new Boolean[1], new VoidCallback.MainThreadVoidCallback() {
                @Override
                public void dispatchSuccess() {
                    Log2.info("Inventory: purchase applied: " + item);
                }

                @Override
                public void dispatchFailure(final Exception exception) {
                    Log2.warnError("Inventory: purchase not applied: " + item, exception);
                }
            })), item);
        }

        @Override
        public void onItems(final Purchase2... items) throws SimpleException {
            // Several records at once go through sync, with VoidCallback.DEFAULT as the callback.
            sync(VoidCallback.DEFAULT, items);
        }

        @Override
        public void onFailure(final Exception error) {
            Log2.warnError("Inventory: cashier failure.", error);
        }

        @Override
        public void onDone() {
            Log2.debug("Inventory: cashier has no more purchases to apply.");
        }

        @Override
        public void onError(final Exception error) {
            // Clears the attached flag and the listener so the next runCashier installs again,
            // then fails every queued request with the cashier's error, outside the lock.
            final ObjectList<VoidCallback> waiting = new ObjectList<>(4, 0);
            synchronized (cashierLock) {
                cashierAttached = false;
                cashierListener = null;
                for (int i = 0; i < pendingRequests.size; i++) {
                    waiting.add(pendingRequests.get(i));
                }
                pendingRequests.clear();
            }
            for (int i = 0; i < waiting.size; i++) {
                waiting.get(i).onFailure(error);
            }
        }
    }
}
