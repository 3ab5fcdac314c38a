/*
 * Reads a success flag, then a long count and that many items from the client's deserializer, and
 * passes each item through bindListener. RpcClient.completeBatch then reports the IdCache. A false
 * flag yields the server's deserialized exception instead.
 */
package app.rpc.client;

import app.bytes.LookaheadReader;
import q2.Request;
import app.error.SerializableException;
import app.render4.Callback;
import app.ids.IdCache;
import app.ids.Identified;

/**
 * Decodes a counted item batch for a callback; standalone is fixed to false, so results go back
 * without preloading.
 */
public final class StreamBatchCallback implements Request.ResponseListener {

  public final Callback callback;
  public final boolean ignoreBatchArrivalFlag;
  public final RpcClient client;

  public StreamBatchCallback(RpcClient client, Callback callback) {
    this.client = client;
    this.callback = callback;
    this.ignoreBatchArrivalFlag = false;
  }

  @Override
  public void onResponse(LookaheadReader response) {

  boolean success = response.readBoolean();

    if (success) {
      long n = response.readLong();
      IdCache result = new IdCache(n);

      // bindListener still runs for each item, so ProxyPict entries later read their bytes through
      // SessionOpener even though nothing is preloaded here. Items are added in the order the
      // server sent them.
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
