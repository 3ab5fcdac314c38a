package app.rpc8;

import account.MetricHistory;
import app.bytes.LookaheadReader;
import app.error.SerializableException;
import app.loader.ValueLoadCallback;
import app.net.RpcChannel;
import app.render4.Callback;

public final class TokenCallback implements RpcChannel.ResponseHandler {
    public final Callback callback;

    public TokenCallback(ValueLoadCallback callback) {
        super();
        this.callback = callback;
    }

    @Override
    public final void onFailure(Exception exception) {
        this.callback.onFailure(exception);
    }

    @Override
    public final void handleResponse(LookaheadReader reader) {
        if (reader.readBoolean()) {
            this.callback.onSuccess((MetricHistory) MetricHistory.CODEC.read(reader));
            return;
        }
        this.callback.onFailure(
                (Exception) SerializableException.SERIALIZER.read(reader)
        );
    }
}
