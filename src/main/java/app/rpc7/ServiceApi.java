/*
 * Remote operations a client can invoke, each taking its result callback first and the call's
 * arguments after. Nothing is returned; every outcome, success or failure, is reported through the
 * callback. ServiceClient implements each method by sending a numbered request and decoding the
 * reply with a matching response listener.
 */
package app.rpc7;

import account.UserId;
import app.account2.AccountPair;
import app.account2.BalanceEntry2;
import app.account2.InstallCallback;
import app.account2.PricingPlan;
import app.account2.StoreProduct;
import app.exchange.Purchase2;
import app.ids.Level;
import app.inventory.purchase.ChangeCallback;
import app.inventory.purchase.ClipboardCallback;
import app.inventory.purchase.DescriptionCallback;
import app.inventory.purchase.LoadCallback;
import app.inventory.purchase.PeersCallback;
import app.inventory.purchase.PurchaseActionCallback;
import app.inventory.purchase.SetStatusCallback;
import app.loader.ValueLoadCallback;
import app.render4.Callback;
import app.render4.VoidCallback;
import app.security.Credentials;
import ping.PingService;

public interface ServiceApi extends PingService, Credentials {
    void addEntries(ClipboardCallback callback, Level committee, BalanceEntry2[] entries, String text, int msat);

    void redeemPromoCode(VoidCallback callback, String utf8, UserId user);

    void notifyChange(ChangeCallback callback, PricingPlan.PlanId planId);

    void fetchInfo(Callback<AccountPair.AccountPairList> callback, UserId user);

    void requestListing(PurchaseActionCallback callback, PricingPlan amount);

    /**
     * In the client a zero amount completes at once with onSuccess and nothing is sent. The
     * recipient may be null, and both product references are written in full.
     */
    void reportProgress(InstallCallback callback, UserId to, StoreProduct.ProductRef fromValue, long amount, StoreProduct.ProductRef toValue);

    void setStatus(SetStatusCallback callback, StoreProduct.ProductRef notificationId);

    /**
     * Takes only a callback; the client sends a request with no arguments and delivers a
     * RewardBalance on success.
     */
    void onFailure(ValueLoadCallback callback);

    /**
     * The client casts the callback to StoreSaveCallback, so any other VoidCallback receives a
     * ClassCastException through onFailure.
     */
    void setFileFlags(VoidCallback callback, Purchase2[] pair);

    void fetchPeers(PeersCallback callback, StoreProduct.ProductType amount);

    void addTorrent(LoadCallback callback, StoreProduct magnetLink);

    void requestSettings(PurchaseActionCallback callback, PricingPlan amount);
    void addFile(LoadCallback callback, StoreProduct file);

    /**
     * The client casts the callback to StoreRefreshSecond; any other VoidCallback fails through
     * onFailure.
     */
    void renameItem(VoidCallback callback, String utf8);

    /**
     * Installs the product sold under the product id on the account, for products whose price is
     * zero.
     */
    void installFree(VoidCallback callback, String productId);

    /**
     * The client casts the callback to StoreRefreshFirst; any other VoidCallback fails through
     * onFailure.
     */
    void getFileInfo(VoidCallback callback, Purchase2 option);
}
