package net.jalriro;

import app.bytes.LookaheadReader;
import app.error.SerializableException;
import app.render4.VoidCallback;
import app.render4.VoidCallback.LoggingVoidCallback;
import q2.Request;

/**
 * Handles server responses.
 * Reads whether the request succeeded and invokes the matching callback method.
 */
public final class ResponseHandler implements Request.ResponseListener {
    public final VoidCallback callback;
    
    /**
     * Creates a new ResponseHandler.
     * @param callback the callback to notify of success or failure
     */
    public ResponseHandler(final LoggingVoidCallback callback) {
        this.callback = callback;
    }
    
    @Override
    public void onResponse(final LookaheadReader data) {
        // The response starts with a success flag. On failure, a serialized exception follows the
        // flag.
        final boolean success = data.readBoolean();
        if (success) {
            this.callback.onSuccess();
        } else {
            final Exception ex = (Exception) SerializableException.SERIALIZER.read(data);
            this.callback.onFailure(ex);
        }
    }
    
    @Override
    public void onFailure(final Exception exception) {
        // Transport errors are reported through the same failure path as errors sent by the
        // server.
        this.callback.onFailure(exception);
    }
}
