/*
 * Connects the app's purchase flow to Google Play Billing. scheduleInstall must run first to
 * create and connect the billing client. process stores the catalog that pay, consumePurchase and
 * buildPurchase look products up in, and release tears the connection down. pay allows one
 * purchase at a time, tracked by the listener field under lock2, and hands the response to
 * ProductDetailsListener. reset restores owned in-app purchases, dispatches them as Purchase2
 * records, then consumes or acknowledges them on a background thread.
 */
package app.platform2;

import android.app.Activity;
import android.text.TextUtils;

import app.account.ArrayUtil;
import app.account2.PurchaseListener;
import app.env.Market;
import app.error.SimpleException;
import app.error.UncheckedException;
import app.exchange.Cart;
import app.render4.VoidCallback;
import app.exchange.Cashier.Marker;
import app.exchange.Product;
import app.exchange.Purchase2;
import app.log2.Log2;
import app.time.Session;
import com.android.billingclient.api.ConsumeParams;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.internal.play_billing.zzb;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;

public final class GoogleCashier extends ActivityAdapter {
    /**
     * Guards listener while pay checks and sets it.
     */
    public final Object lock2 = new Object();
    public com.android.billingclient.api.d_2 billingClient;

    /**
     * Receiver of the purchase in flight; a non-null value makes pay refuse any new purchase.
     */
    public Marker listener;
    public Cart catalog;

    @Override
    public final boolean isReady() {
        return false;
    }

    public GoogleCashier(Activity activity) {
        super(Market.GOOGLE, activity);
    }

    @Override
    public final void process(Cart catalog) {
        this.catalog = catalog;
        // The catalog entry for this gateway is only tested for presence here; its value is not
        // used for any verification.
        if (catalog.items.get(this.gateway) != null) {
            Log2.warn("AndroidCashierGoogle: we ignore the public-key and do not verify purchase! We have to do server-side verification!");
        }

    }

    @Override
    public final void pay(PurchaseListener receiver, String reference, String user) {
        boolean hasOngoingPurchase;
        // The in-flight check comes first, so a second pay call fails at once instead of replacing
        // the active receiver.
        synchronized(this.lock2) {
            hasOngoingPurchase = this.listener != null;
        }

        if (hasOngoingPurchase) {
            receiver.onFailure(new SimpleException("We already have an ongoing purchase (listener is active)."));
        } else {
            // reference is the catalog product name; an unknown name fails through the receiver
            // without setting the listener.
            Product product = this.catalog.catalog.find(reference);
            if (product == null) {
                receiver.onFailure(new SimpleException("No offer found for resource identifier \"" + reference + "\"."));
            } else {
                // The gateway-specific value from priceFor is used as the Play product id;
                // buildPurchase reverses this mapping when purchases come back.
                String sku = product.priceFor(this.gateway);
                Log2.info("AndroidCashierGoogle: purchasing \"" + reference + "\"...");

                try {
                    synchronized(this.lock2) {
                        // Marks the purchase as in flight before the request is sent.
                        this.listener = receiver;
                    }

                    // Builds a one-element product list of type inapp; ProductDetailsListener gets
                    // this cashier and the receiver to carry the purchase on.
                    com.android.billingclient.api.n_2.b_2[] products = new com.android.billingclient.api.n_2.b_2[1];
                    com.android.billingclient.api.n_2.b_2.a_2 productBuilder = new com.android.billingclient.api.n_2.b_2.a_2();
                    productBuilder.a = sku;
                    productBuilder.b = "inapp";
                    products[0] = productBuilder.a();
                    List productList = Arrays.asList(products);
                    com.android.billingclient.api.d_2 client = this.billingClient;
                    com.android.billingclient.api.n_2.a_2 paramsBuilder = new com.android.billingclient.api.n_2.a_2();
                    paramsBuilder.a(productList);
                    client.c0(new com.android.billingclient.api.n_2(paramsBuilder), new ProductDetailsListener(this, receiver));
                } catch (Exception e) {
                    Log2.errorCause("AndroidCashierGoogle: error requesting a purchase.", e);
                    receiver.onFailure(new SimpleException(e, "Error requesting a purchase."));
                    // Clearing the listener lets a later pay call proceed after a failed request.
                    this.listener = null;
                }

            }
        }
    }

    /**
     * Consumes consumable products and acknowledges the rest, only for purchases in state 1, which
     * buildPurchase maps to Purchased; other states are ignored. Every failure, including other
     * than one SKU or an SKU not in the catalog, is logged and swallowed, so a caller such as the
     * restore thread keeps going.
     */
    public static void consumePurchase(GoogleCashier cashier, Purchase purchase) {
        if (purchase.getPurchaseState() == 1) {
            try {
                String orderId;
                String purchaseToken;
                String sku;
                if (purchase.b().size() != 1) {
                    throw new UncheckedException("Wrong number of SKUs (not 1): " + purchase.b().size());
                } else {
                    sku = (String)purchase.b().get(0);
                    // An empty orderId is turned into null so the log lines show null instead of
                    // an empty string.
                    orderId = purchase.c.optString("orderId");
                    if (TextUtils.isEmpty(orderId)) {
                        orderId = null;
                    }

                    // Reads the token field first and falls back to purchaseToken, so either key
                    // yields the token.
                    purchaseToken = purchase.c.optString("token", purchase.c.optString("purchaseToken"));
                    // The product type comes from running buildPurchase and looking up its
                    // reference, so an SKU with no catalog match throws here and ends in the
                    // catch.
                    Product product = cashier.catalog.catalog.find(cashier.buildPurchase(purchase).reference);
                    Product.ProductType type;
                    // Reads type while holding the product's monitor.
                    synchronized(product) {
                        type = product.type;
                    }

                    if (type == Product.ProductType.CONSUMABLE) {
                        Log2.debug("AndroidCashierGoogle: consuming purchase with SKU \"" + sku + "\" (order ID: " + orderId + ") started...");
                        com.android.billingclient.api.d_2 client = cashier.billingClient;
                        if (purchaseToken == null) {
                            throw new IllegalArgumentException("Purchase token must be set");
                        } else {
                            ConsumeParams consumeParams = new ConsumeParams();
                            consumeParams.value = purchaseToken;
                            client.Z(consumeParams, new ConsumeListener(sku, orderId));
                        }
                    } else {
                        // A missing acknowledged flag defaults to true, so only an explicit false
                        // triggers an acknowledgement.
                        if (!purchase.c.optBoolean("acknowledged", true)) {
                            com.android.billingclient.api.d_2 client = cashier.billingClient;
                            if (purchaseToken == null) {
                                throw new IllegalArgumentException("Purchase token must be set");
                            }

                            com.android.billingclient.api.a_2 params = new com.android.billingclient.api.a_2();
                            params.a = purchaseToken;
                            client.Y(params, new AcknowledgeListener(sku, orderId));
                        } else {
                            Log2.info("AndroidCashierGoogle: acknowledgement of purchase with SKU \"" + sku + "\" (order ID: " + orderId + ") already executed.");
                        }

                    }
                }
            } catch (Exception e) {
                Log2.errorCause("AndroidCashierGoogle: error while consuming or acknowledging purchase.", e);
            }

        }
    }

    @Override
    public final void reset() {
        // Restores owned in-app purchases through an asynchronous query; an exception while
        // issuing the query is sent to dispatchError.
        try {
            Log2.debug("AndroidCashierGoogle: purchase restore...");
            com.android.billingclient.api.d_2 client = this.billingClient;
            com.android.billingclient.api.QueryPurchasesParams.Builder queryBuilder = new com.android.billingclient.api.QueryPurchasesParams.Builder();
            queryBuilder.a = "inapp";
            client.queryPurchasesAsync(new com.android.billingclient.api.QueryPurchasesParams(queryBuilder), new com.android.billingclient.api.PurchasesResponseListener() {
                @Override
                public final void onQueryPurchasesResponse(com.android.billingclient.api.BillingResult result, List<Purchase> purchases) {
                    // Success needs the result's a field to be 0 and a non-null list; anything
                    // else is reported through dispatchError.
                    if (result.a == 0 && purchases != null) {
                        try {
                            Object[] items = new Object[purchases.size()];
                            int count = 0;

                            for(int i = 0; i < purchases.size(); ++i) {
                                Purchase purchase = purchases.get(i);
                                // If buildPurchase throws for any purchase, the catch below skips
                                // both dispatch and consumption for the whole batch.
                                Purchase2 item = GoogleCashier.this.buildPurchase(purchase);
                                if (count == items.length) {
                                    // grow the buffer by 75%, to at least 8 slots
                                    Object[] grown = new Object[Math.max(8, (int) (count * 1.75F))];
                                    System.arraycopy(items, 0, grown, 0, Math.min(count, grown.length));
                                    items = grown;
                                }
                                items[count++] = item;
                            }

                            Log2.info("AndroidCashierGoogle: " + count + " purchases to restore!");
                            // Purchases reach dispatchItems before they are consumed, so the
                            // restored items are delivered even if consumption fails later.
                            GoogleCashier.this.dispatchItems((Purchase2[])ArrayUtil.copyOfRange(items, 0, count, Purchase2.class));
                            (new Thread() {
                                @Override
                                public final void run() {
                                    for(int i = 0; i < purchases.size(); ++i) {
                                        GoogleCashier.consumePurchase(GoogleCashier.this, purchases.get(i));
                                    }

                                }
                            }).start();
                        } catch (Exception e) {
                            Log2.errorCause("AndroidCashierGoogle: error handling purchase[s] (not applied).", e);
                        }
                    } else {
                        Log2.error("AndroidCashierGoogle: failed to restore items /w error " + result + ".");
                        GoogleCashier.this.dispatchError(new SimpleException("Failed to restore items /w error " + result + "."));
                    }

                }
            });
        } catch (Exception e) {
            Log2.errorCause("AndroidCashierGoogle: error restoring purchases.", e);
            this.dispatchError(new SimpleException(e, "Error restoring purchases."));
        }

    }

    @Override
    public final void release() {
        // Only a client that exists and passes the b0 check is torn down; otherwise release does
        // nothing.
        if (this.billingClient != null && this.billingClient.b0()) {
            Log2.info("AndroidCashierGoogle: disconnecting service...");
            // ends the billing connection: unbinds the service and stops its executor
            com.android.billingclient.api.d_2 client = this.billingClient;
            client.r.c(12);
            try {
                client.d.a();
                if (client.t != null) {
                    com.android.billingclient.api.t_2 connection = client.t;
                    synchronized (connection.a) {
                        connection.c = null;
                        connection.b = true;
                    }
                }
                if (client.t != null && client.s != null) {
                    zzb.zzi("BillingClient", "Unbinding from service.");
                    client.q.unbindService(client.t);
                    client.t = null;
                }
                client.s = null;
                ExecutorService service = client.F;
                if (service != null) {
                    service.shutdownNow();
                    client.F = null;
                }
            } catch (Exception e) {
                zzb.zzk("BillingClient", "There was an exception while ending connection!", e);
            } finally {
                client.a = 3;
            }
            // Dropping the reference makes repeated release calls do nothing until scheduleInstall
            // creates a new client.
            this.billingClient = null;
        }

    }

    @Override
    public final void scheduleInstall(VoidCallback callback) {
        // Creates the billing client with a PurchaseUpdateListener for this cashier, then starts
        // the connection; the callback gets the outcome through BillingConnectionListener.
        try {
            Activity context = this.activity;
            PurchaseUpdateListener updateListener = new PurchaseUpdateListener(this);
            // A null activity throws here and the catch turns it into callback.onFailure, so no
            // client is created.
            if (context == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            this.billingClient = new com.android.billingclient.api.d_2(context, updateListener);
            this.billingClient.e0(new BillingConnectionListener(this, callback));
        } catch (Exception e) {
            Log2.errorCause("AndroidCashierGoogle: failed to connect to service.", e);
            callback.onFailure(new SimpleException(e, "Failed to connect to service."));
        }

    }

    /**
     * Turns a Play purchase with exactly one SKU into a Purchase2 for this gateway; zero or
     * several SKUs throw UncheckedException.
     */
    public final Purchase2 buildPurchase(Purchase purchase) {
        String orderId;
        Product product;
        Session millis;
        String purchaseToken;
        String state;
        Session fee;
        Purchase2 buyPurchase;
        if (purchase.b().size() != 1) {
            throw new UncheckedException("Wrong number of SKUs (not 1): " + purchase.b().size());
        } else {
            String sku = purchase.b().get(0);
            Log2.info("AndroidCashierGoogle: finishing Purchase for SKU " + sku + " (STATE: " + purchase.getPurchaseState() + ").");
            orderId = purchase.c.optString("orderId");
            if (TextUtils.isEmpty(orderId)) {
                orderId = null;
            }

            // Linear scan, under the catalog lock, for the product whose gateway value equals the
            // SKU; the first match wins, and no match leaves product null, so product.name throws
            // a NullPointerException.
            synchronized(this.catalog.catalog) {
                int i = 0;
                product = null;

                while(i < this.catalog.catalog.byName.list.size) {
                    Product other = this.catalog.catalog.byName.valueAt(i);
                    if (sku.equals(other.priceFor(this.gateway))) {
                        product = other;
                        break;
                    }

                    ++i;
                }
            }

            String productId = product.name;
            millis = new Session(purchase.c.optLong("purchaseTime"));
            purchaseToken = purchase.c.optString("token", purchase.c.optString("purchaseToken"));
            state = null;
            // State 1 becomes Purchased, 2 becomes Pending and any other value Unspecified State;
            // the text is stored in account.
            switch(purchase.getPurchaseState()) {
                case 1:
                    state = "Purchased";
                    break;
                case 2:
                    state = "Pending";
                    break;
                default:
                    state = "Unspecified State";
            }

            fee = null;
            // A purchase not in state 1 gets a fee one second after its purchase time, e.g.
            // purchaseTime 5000 gives a fee Session of 6000; purchased ones keep fee null.
            if (purchase.getPurchaseState() != 1) {
                fee = new Session(millis.millis + 1000L);
            }

            // Purchase2 fields are reused: price holds the purchase time, buyCurrency the token,
            // label the SKU and reference the catalog product name, while the trade, account and
            // status fields are cleared.
            buyPurchase = new Purchase2(this.gateway, orderId);
            buyPurchase.reference = productId;
            buyPurchase.label = sku;
            buyPurchase.price = millis;
            buyPurchase.sellCurrency = purchase.a;
            buyPurchase.buyCurrency = purchaseToken;
            buyPurchase.openTrade = null;
            buyPurchase.account = state;
            buyPurchase.fee = fee;
            buyPurchase.buyAccount = null;
            buyPurchase.sellAccount = null;
            buyPurchase.closeTrade = null;
            buyPurchase.status = null;
            return buyPurchase;
        }
    }
}
