/*
 * Network client for ServiceApi built on PingClient. Each method gets a secure request from
 * newSecureRequest, writes a one-byte call number, then writes the arguments in a fixed order and
 * sends them. The send attaches a response listener from this package that decodes the reply for
 * the caller's callback. An optional value is written as a true flag followed by a block holding
 * the value, or as a lone false when it is null. Exceptions thrown while building or sending are
 * caught and passed to the same callback's onFailure.
 */
package app.rpc7;

import account.UserId;
import app.account2.AccountPair;
import app.account2.BalanceEntry2;
import app.account2.InstallCallback;
import app.account2.PricingPlan;
import app.account2.StoreProduct;
import app.account2.StoreRefreshFirst;
import app.account2.StoreRefreshSecond;
import app.account2.StoreSaveCallback;
import app.exchange.Purchase2;
import app.ids.Level;
import app.ids.TimeUuid;
import app.ids.Wrapper;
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
import q2.Request;
import app.security.Salt;
import app.session3.UserManager;
import app.tree.CompositeBranch;
import ping.PingClient;

public final class ServiceClient extends PingClient implements ServiceApi {
    // CALL 15
    @Override
    public final void addEntries(final ClipboardCallback callback, final Level committee, BalanceEntry2[] entries, String text, int msat) {
        try {
            final Request.Builder request = newSecureRequest();
            // The call number is written before any argument, and no two methods use the same
            // number, so each request is told apart by its first byte.
            request.writeByte((byte) 15);
            Level.serializer.write(request, committee);
            // The count comes first so the elements can be read back. A null entries array throws
            // here and is reported through callback.onFailure.
            request.writeInt(entries.length);
            int index = 0;
            while (index < entries.length) {
                final BalanceEntry2 valuPacket = entries[index];
                // A null entry is written as a single false. A present entry is written as true
                // plus a block holding an optional reference and the amount. For example, [entry
                // with reference, null] encodes as int 2, true, block(true, block(uuid), long),
                // false.
                if (valuPacket != null) {
                    request.writeBoolean(true);
                    request.beginBlock(1);
                    final Wrapper.Holder holder;
                    if ((holder = valuPacket.productRef) != null) {
                        request.writeBoolean(true);
                        request.beginBlock(1);
                        // The holder's item is cast to TimeUuid, and any other type fails into
                        // onFailure.
                        TimeUuid.serializer.write(request, (TimeUuid) holder.item);
                        request.writeEnd();
                    }
                    else request.writeBoolean(false);
                    request.writeLong(valuPacket.amount);
                    request.writeEnd();
                }
                else request.writeBoolean(false);
                ++index;
            }
            // The text and the integer follow the whole array, so their order after it is fixed.
            request.writeString(text);
            request.writeInt(msat);
            // The reply is decoded as a length-prefixed string array.
            request.send(new StringArrayCallback(callback));
        }
        catch (final Exception exception) {
            callback.onFailure(exception);
        }
    }

    // CALL 16
    @Override
    public final void redeemPromoCode(final VoidCallback callback, final String utf8, UserId user) {
        try {
            final Request.Builder request = newSecureRequest();
            request.writeByte((byte) 16);
            // The string is written before the optional user, and the same presence-flag encoding
            // is used as in fetchInfo.
            request.writeString(utf8);
            if (user != null) {
                request.writeBoolean(true);
                request.beginBlock(1);
                TimeUuid.serializer.write(request, user.item);
                request.writeEnd();
            }
            else request.writeBoolean(false);
            request.send(new ProgressCallback(callback));
        }
        catch (final Exception exception) {
            callback.onFailure(exception);
        }
    }

    // CALL 20
    @Override
    public final void notifyChange(final ChangeCallback callback, final PricingPlan.PlanId planId) {
        try {
            final Request.Builder request = newSecureRequest();
            request.writeByte((byte) 20);
            // The plan id is always marked present; a null planId fails on planId.item and goes to
            // onFailure.
            request.writeBoolean(true);
            request.beginBlock(1);
            request.writeString(planId.item);
            request.writeEnd();
            request.send(new IntCallback(callback));
        }
        catch (final Exception exception) {
            callback.onFailure(exception);
        }
    }

    // CALL 18
    @Override
    public final void fetchInfo(final Callback<AccountPair.AccountPairList> callback, UserId user) {
        try {
            final Request.Builder request = newSecureRequest();
            request.writeByte((byte) 18);
            // A null user is sent as a lone false flag, and the call is still made.
            if (user != null) {
                request.writeBoolean(true);
                request.beginBlock(1);
                TimeUuid.serializer.write(request, user.item);
                request.writeEnd();
            }
            else request.writeBoolean(false);
            request.send(new ItemCallback(callback));
        }
        catch (final Exception exception) {
            callback.onFailure(exception);
        }
    }

    // CALL 8
    @Override
    public final void requestListing(final PurchaseActionCallback callback, final PricingPlan amount) {
        try {
            final Request.Builder request = newSecureRequest();
            request.writeByte((byte) 8);
            // requestSettings writes the same payload under call number 7 with a different
            // listener.
            PricingPlan.serializer.write(request, amount);
            request.send(new ListingCallback(callback));
        }
        catch (final Exception exception) {
            callback.onFailure(exception);
        }
    }

    // CALL 14
    @Override
    public final void reportProgress(final InstallCallback callback, UserId to, StoreProduct.ProductRef fromValue, long amount, StoreProduct.ProductRef toValue) {
        // A zero amount short-circuits before the try block: success is reported and no request is
        // built. Any other amount, including a negative one, is sent.
        if (amount == 0) {
            callback.onSuccess();
            return;
        }
        try {
            final Request.Builder request = newSecureRequest();
            request.writeByte((byte) 14);
            if (to != null) {
                request.writeBoolean(true);
                request.beginBlock(1);
                TimeUuid.serializer.write(request, to.item);
                request.writeEnd();
            }
            else request.writeBoolean(false);
            // Field order is optional recipient, source reference, amount, then target reference.
            StoreProduct.ProductRef.serializer.write(request, fromValue);
            request.writeLong(amount);
            StoreProduct.ProductRef.serializer.write(request, toValue);
            request.send(new ReportProgressCallback(callback));
        }
        catch (final Exception exception) {
            callback.onFailure(exception);
        }
    }

    // CALL 19
    @Override
    public final void setStatus(final SetStatusCallback callback, final StoreProduct.ProductRef notificationId) {
        try {
            final Request.Builder request = newSecureRequest();
            request.writeByte((byte) 19);
            // Only the reference's item is written, as a TimeUuid inside an optional block, unlike
            // reportProgress, which uses the full ProductRef serializer.
            if (notificationId != null) {
                request.writeBoolean(true);
                request.beginBlock(1);
                TimeUuid.serializer.write(request, notificationId.item);
                request.writeEnd();
            }
            else request.writeBoolean(false);
            request.send(new BoolCallback(callback));
        }
        catch (final Exception exception) {
            callback.onFailure(exception);
        }
    }

    // CALL 22
    @Override
    public final void onFailure(final ValueLoadCallback callback) {
        try {
            final Request.Builder request = newSecureRequest();
            // No payload follows the call number; a successful reply carries a RewardBalance.
            request.writeByte((byte) 22);
            request.send(new TypedResultCallback(callback));
        }
        catch (final Exception exception) {
            callback.onFailure(exception);
        }
    }

    // CALL 43
    @Override
    public final void setFileFlags(final VoidCallback callback, Purchase2[] pair) {
        try {
            final Request.Builder request = newSecureRequest();
            request.writeByte((byte) 43);
            // The length is written first and each element follows through Purchase2's serializer;
            // a null array fails here into onFailure.
            request.writeInt(pair.length);
            int index = 0;
            while (index < pair.length) {
                Purchase2.serializer.write(request, pair[index]);
                ++index;
            }
            // The cast runs before send, so a callback of another type fails into onFailure and
            // the request is never sent.
            request.send(new CancelCallback((StoreSaveCallback) callback));
        }
        catch (final Exception exception) {
            callback.onFailure(exception);
        }
    }

    // CALL 3
    @Override
    public final void fetchPeers(final PeersCallback callback, final StoreProduct.ProductType amount) {
        try {
            final Request.Builder request = newSecureRequest();
            request.writeByte((byte) 3);
            // The reply is decoded by ObjectCallback as a ProductRef.
            StoreProduct.ProductType.serializer.write(request, amount);
            request.send(new ObjectCallback(callback));
        }
        catch (final Exception exception) {
            callback.onFailure(exception);
        }
    }

    // CALL 5
    @Override
    public final void addTorrent(final LoadCallback callback, final StoreProduct magnetLink) {
        try {
            final Request.Builder request = newSecureRequest();
            request.writeByte((byte) 5);
            // addFile sends this same payload shape under call number 4 with a different listener.
            StoreProduct.serializer.write(request, magnetLink);
            request.send(new DoneCallback(callback));
        }
        catch (final Exception exception) {
            callback.onFailure(exception);
        }
    }

    // CALL 7
    @Override
    public final void requestSettings(final PurchaseActionCallback callback, final PricingPlan amount) {
        try {
            final Request.Builder request = newSecureRequest();
            request.writeByte((byte) 7);
            PricingPlan.serializer.write(request, amount);
            // The payload matches requestListing, but the call number and listener differ.
            request.send(new StatusCallback(callback));
        }
        catch (final Exception exception) {
            callback.onFailure(exception);
        }
    }

    // CALL 4
    @Override
    public final void addFile(final LoadCallback callback, final StoreProduct file) {
        try {
            final Request.Builder request = newSecureRequest();
            request.writeByte((byte) 4);
            // The payload is the same as addTorrent's, sent under its own call number.
            StoreProduct.serializer.write(request, file);
            request.send(new CompleteCallback(callback));
        }
        catch (final Exception exception) {
            callback.onFailure(exception);
        }
    }

    // CALL 17
    @Override
    public final void renameItem(final VoidCallback callback, final String utf8) {
        try {
            final Request.Builder request = newSecureRequest();
            request.writeByte((byte) 17);
            request.writeString(utf8);
            // Casting to StoreRefreshSecond before send means a mismatched callback never causes a
            // request to go out.
            request.send(new NameCallback((StoreRefreshSecond) callback));
        }
        catch (final Exception exception) {
            callback.onFailure(exception);
        }
    }

    // CALL 21
    @Override
    public final void installFree(final VoidCallback callback, final String productId) {
        try {
            final Request.Builder request = newSecureRequest();
            request.writeByte((byte) 21);
            request.writeString(productId);
            // This uses the same listener as redeemPromoCode, so success carries no value.
            request.send(new ProgressCallback(callback));
        }
        catch (final Exception exception) {
            callback.onFailure(exception);
        }
    }

    // CALL 42
    @Override
    public final void getFileInfo(final VoidCallback callback, Purchase2 option) {
        try {
            final Request.Builder request = newSecureRequest();
            request.writeByte((byte) 42);
            Purchase2.serializer.write(request, option);
            // The callback is cast to StoreRefreshFirst before sending; a mismatch goes to
            // onFailure.
            request.send(new TransferCallback((StoreRefreshFirst) callback));
        }
        catch (final Exception exception) {
            callback.onFailure(exception);
        }
    }

    public ServiceClient(CompositeBranch endpoint, Salt config, UserManager accounts) {
        // The endpoint, salt and user manager are passed unchanged to PingClient, which supplies
        // newSecureRequest.
        super(endpoint, config, accounts);
    }
}
