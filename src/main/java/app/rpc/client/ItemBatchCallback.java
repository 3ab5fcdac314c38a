/*
 * Decodes a counted batch of items with the client's deserializer and passes each item through
 * bindListener. RpcClient.completeBatch then decides whether to preload ProxyPict delegates before
 * it reports the IdCache. fetchRange installs this listener with the same standalone value it
 * sent.
 */
package app.rpc.client;

import app.bytes.LookaheadReader;
import q2.Request;
import app.error.SerializableException;
import app.render4.Callback;
import app.ids.IdCache;
import app.ids.Identified;

public final class ItemBatchCallback implements Request.ResponseListener {

  public final Callback callback;
  /**
   * Holds the constructor's standalone argument. When true, completeBatch waits for ProxyPict
   * delegates to load before it reports the batch.
   */
  public final boolean ignoreBatchArrivalFlag;
  public final RpcClient client;

  public ItemBatchCallback(
      RpcClient client, 
      Callback callback, 
      boolean standalone) {

    this.client = client;
    this.callback = callback;
    this.ignoreBatchArrivalFlag = standalone;
  }

  @Override
  public void onResponse(LookaheadReader response) {

  boolean success = response.readBoolean();

    if (success) {
      long n = response.readLong();
      IdCache result = new IdCache(n);

      for (long i = 0; i < n; i++) {
        Identified item = (Identified)client.newItemDeserializer().read(response);
        client.bindListener(item);

        result.add(item);
      }

      RpcClient.completeBatch(callback, result, ignoreBatchArrivalFlag);
    } else {
      callback.onFailure((Exception) SerializableException.SERIALIZER.read(response));
    }
  }

  @Override
  public void onFailure(Exception error) {
    callback.onFailure(error);
  }
}
