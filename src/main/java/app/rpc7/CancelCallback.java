package app.rpc7;

import app.account2.StoreSaveCallback;
import app.bytes.LookaheadReader;
import app.error.SerializableException;
import app.render4.VoidCallback;
import app.rpc.RpcCall;

/**
 * Success flag only; on false the exception sent by the server is passed to onFailure.
 */
public final class CancelCallback implements RpcCall.ResponseHandler {
    public final VoidCallback callback;

    public CancelCallback(final StoreSaveCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onError(final Exception exception) {
        callback.onFailure(exception);
    }

    @Override
    public final void onResponse(final LookaheadReader reader) {
        if (reader.readBoolean()) callback.onSuccess();
        else callback.onFailure((Exception) SerializableException.SERIALIZER.read(reader));
    }
}
