/*
 * Decodes a single MetricHistory reply for a ValueLoadCallback. A set leading flag means
 * MetricHistory.CODEC reads the value for onSuccess, and a cleared one means a serialized
 * exception follows for onFailure. Transport errors go straight to onFailure.
 */
package app.rpc8;

import account.MetricHistory;
import app.bytes.LookaheadReader;
import app.error.SerializableException;
import app.loader.ValueLoadCallback;
import q2.Request;
import app.render4.Callback;

public final class TokenCallback implements Request.ResponseListener {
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
    public final void onResponse(LookaheadReader reader) {
        // Only one value is read on success; no count precedes it.
        if (reader.readBoolean()) {
            this.callback.onSuccess((MetricHistory) MetricHistory.CODEC.read(reader));
            return;
        }
        this.callback.onFailure(
                (Exception) SerializableException.SERIALIZER.read(reader)
        );
    }
}
