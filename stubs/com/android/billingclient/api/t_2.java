package com.android.billingclient.api;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Stand-in for Google Play Billing's service connection (shrunk to t_2): hands the setup result to
 * the client's state listener until the connection is ended.
 */
public final class t_2 implements ServiceConnection {

    /** Guards {@link #b} and {@link #c}. */
    public final Object a = new Object();

    /** Whether the connection has been ended. */
    public boolean b;

    /** The listener told of the setup, or null once the connection is ended. */
    public BillingClientStateListener c;

    /** The client this connection belongs to. */
    public final d_2 client;

    public t_2(final d_2 client, final BillingClientStateListener listener) {
        this.client = client;
        this.c = listener;
    }

    /** Tells the state listener the setup result, unless the connection has been ended. */
    public void setupFinished(final BillingResult result) {
        synchronized (a) {
            if (!b && c != null) {
                c.onBillingSetupFinished(result);
            }
        }
    }

    @Override
    public void onServiceConnected(final ComponentName name, final IBinder service) {
        client.s = service;
        client.a = 2;
        setupFinished(new BillingResult(BillingClient.BillingResponseCode.OK, ""));
    }

    @Override
    public void onServiceDisconnected(final ComponentName name) {
        client.s = null;
        client.a = 0;
    }
}
