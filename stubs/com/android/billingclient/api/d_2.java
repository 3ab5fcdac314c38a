package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.text.TextUtils;

import com.google.android.gms.internal.play_billing.zzb;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

/**
 * Stand-in for Google Play Billing's client (BillingClientImpl, shrunk to d_2). It reaches no
 * store: it connects at once, binds no service, sells nothing and owns no purchase, so every call
 * answers unpaid.
 */
public final class d_2 extends BillingClient {

    /** Connection state: 0 disconnected, 1 connecting, 2 connected, 3 closed. */
    public int a;

    /** Hands purchase updates to the listener given at construction. */
    public final d_2.UpdateReceiver d;

    /** The context the client was made for. */
    public final Context q;

    /** Logs the calls made. */
    public final d_2.ApiLog r = new d_2.ApiLog();

    /** The bound billing service, or null: the stand-in binds none. */
    public IBinder s;

    /** The connection made by {@link #e0}, or null. */
    public t_2 t;

    /** The executor of background calls, or null: the stand-in answers on the caller's thread. */
    public ExecutorService F;

    public d_2(final Context context, final PurchasesUpdatedListener listener) {
        this.q = context;
        this.d = new d_2.UpdateReceiver(listener);
    }

    /** @return whether the client is connected */
    public boolean b0() {
        return a == 2 && t != null;
    }

    /** Connects the client and tells the listener the result. */
    public void e0(final BillingClientStateListener listener) {
        if (b0()) {
            zzb.zzi("BillingClient", "Service connection is valid. No need to re-initialize.");
            listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
        } else if (a == 1) {
            listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.DEVELOPER_ERROR,
                    "Client is already in the process of connecting to billing service."));
        } else if (a == 3) {
            listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED,
                    "Client was already closed and can't be reused. Please create another instance."));
        } else {
            t = new t_2(this, listener);
            a = 2;
            t.setupFinished(new BillingResult(BillingResponseCode.OK, ""));
        }
    }

    /** Queries the details of products: the store sells nothing, so none are found. */
    public void c0(final n_2 params, final ProductDetailsResponseListener listener) {
        if (!b0()) {
            listener.onProductDetailsResponse(disconnected(), new ArrayList<>());
        } else {
            listener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), new ArrayList<>());
        }
    }

    /** Starts a purchase flow: the store sells nothing, so the product is unavailable. */
    public BillingResult launchBillingFlow(final Activity activity, final BillingFlowParams params) {
        if (!b0()) {
            return disconnected();
        }
        return new BillingResult(BillingResponseCode.ITEM_UNAVAILABLE, "Item is not available for purchase.");
    }

    /** Queries the purchases of a product type: no purchase is owned, so none are found. */
    public void queryPurchasesAsync(final QueryPurchasesParams params, final PurchasesResponseListener listener) {
        if (!b0()) {
            listener.onQueryPurchasesResponse(disconnected(), new ArrayList<>());
        } else if (TextUtils.isEmpty(params.a)) {
            listener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.DEVELOPER_ERROR,
                    "Please provide a valid product type."), new ArrayList<>());
        } else {
            listener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK, ""), new ArrayList<>());
        }
    }

    /** Consumes a purchase: no purchase is owned, so there is none to consume. */
    public void Z(final ConsumeParams params, final h_2 listener) {
        listener.a(b0() ? notOwned() : disconnected());
    }

    /** Acknowledges a purchase: no purchase is owned, so there is none to acknowledge. */
    public void Y(final a_2 params, final b_2 listener) {
        listener.a(b0() ? notOwned() : disconnected());
    }

    private static BillingResult disconnected() {
        return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Service connection is disconnected.");
    }

    private static BillingResult notOwned() {
        return new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "Item is not owned by the user.");
    }

    /** Hands purchase updates to the client's listener until the connection ends. */
    public static final class UpdateReceiver {

        /** The listener told of purchase updates, or null once the connection has ended. */
        public PurchasesUpdatedListener listener;

        public UpdateReceiver(final PurchasesUpdatedListener listener) {
            this.listener = listener;
        }

        /** Stops handing on purchase updates. */
        public void a() {
            listener = null;
        }
    }

    /** Logs the billing calls made, by their call number. */
    public static final class ApiLog {

        /** Logs that the call with the given number has been made. */
        public void c(final int call) {
            zzb.zzi("BillingClient", "Billing call " + call + " made.");
        }
    }
}
