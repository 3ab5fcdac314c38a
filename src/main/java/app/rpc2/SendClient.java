/*
 * Client for one remote call: sendText writes a leading byte 1 and the text into a secure request
 * and hands the reply to SendResponseHandler. The reply starts with a success flag; true calls
 * onSuccess, and false reads a serialized exception and passes it to onFailure. Exceptions thrown
 * while building or sending, and transport failures, also reach the callback's onFailure.
 */
package app.rpc2;

import app.bytes.LookaheadReader;
import app.error.SerializableException;
import app.render4.VoidCallback;
import q2.Request;
import app.tree.CompositeBranch;
import ping.PingClient;

public final class SendClient
        extends PingClient
        implements SendService {

    public SendClient(CompositeBranch handler) {
        // No salt or user manager is passed to PingClient.
        super(handler, null, null);
    }

    @Override
    public final void sendText(
            VoidCallback callback,
            String text) {

        try {
            // Create a request
            Request.Builder request = newSecureRequest();
            request.writeByte((byte) 1);
            request.writeString(text);
            request.send(new SendResponseHandler(callback));
        } catch (Exception e) {
            callback.onFailure(e);
        }
    }

    private final static class SendResponseHandler
            implements Request.ResponseListener {

        private final VoidCallback callback;

        private SendResponseHandler(VoidCallback callback) {
            this.callback = callback;
        }

        @Override
        public final void onResponse(LookaheadReader reader) {
            // Check whether the call succeeded
            if (reader.readBoolean()) {
                // Dispatch our success callback
                callback.onSuccess();
            } else {
                // Dispatch our error callback
                callback.onFailure((Exception) SerializableException.SERIALIZER.read(reader));
            }
        }

        @Override
        public final void onFailure(Exception e) {
            // Forward the transport error
            callback.onFailure(e);
        }
    }
}
