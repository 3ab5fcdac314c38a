/*
 * Decodes a success flag, a long count and that many items for an EchelonPollCallback. Each item
 * is bound to the client, and the IdCache is reported through RpcClient.completeBatch with
 * preloading disabled.
 */
package app.rpc.client;

import app.bytes.LookaheadReader;
import q2.Request;
import app.error.SerializableException;
import app.render4.Callback;
import app.ids.IdCache;
import app.ids.Identified;
import app.ranking3.EchelonPollCallback;

public final class SyncBatchCallback implements Request.ResponseListener {

  public final Callback callback;
  public final boolean ignoreBatchArrivalFlag;
  public final RpcClient client;

  public SyncBatchCallback(RpcClient client, EchelonPollCallback callback) {
    this.client = client;
    this.callback = callback;
    // Because this is false, completeBatch hands the batch straight to the callback. A false
    // success flag instead yields the server's deserialized exception.
    this.ignoreBatchArrivalFlag = false;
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
