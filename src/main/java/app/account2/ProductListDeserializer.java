/*
 * Decodes downloaded bytes into the store's product list, binds each product as a listener on the
 * cash module's accounts client, and publishes the list under productsLock. If decoding or binding
 * throws, the error is logged and an empty replacement list is published instead. Once bytes
 * arrive, the wrapped callback gets onSuccess either way; only transport failures reach its
 * onFailure.
 */
package app.account2;

import app.ids.IdCache;
import app.cash.CashModule;
import app.log2.Log2;
import app.render4.Callback;
import app.render4.VoidCallback;
import app.rpc.client.RpcClient;
import app.store2.ObjectList;

public final class ProductListDeserializer extends Callback<byte[]> {
    public final InventoryContext store;

    public final VoidCallback callback;

    public ProductListDeserializer(InventoryContext store,
            VoidCallback callback) {
        this.store = store;
        this.callback = callback;
    }

    @Override
    public void onProgress(float progress) {
        callback.onProgress(progress);
    }

    @Override
    public void onSuccess(byte[] bytes) {
        IdCache<StoreProduct, ?> map;
        try {
            map = new IdCache<>((ObjectList<StoreProduct>) StoreProduct.serializer.fromBytes(bytes));
            for (int i = 0; i < map.list.size; i++) {
                CashModule cash = store.cash;
                StoreProduct product = map.get(i);
                ((RpcClient) cash.accounts).bindListener(product);
            }
            // The map is fully built and bound before it is assigned, so code holding productsLock
            // never sees a half-filled list.
            synchronized (store.productsLock) {
                store.products = map;
            }
        } catch (Exception error) {
            Log2.warnError("Error de-serializing product list.",
                    error);
            synchronized (store.productsLock) {
                // Any exception, including one thrown while binding a single product, discards the
                // whole decoded list in favour of a fresh cache.
                store.products = new IdCache<>(0L);
            }
        }
        callback.onSuccess();
    }

    @Override
    public void onFailure(Exception error) {
        callback.onFailure(error);
    }
}
