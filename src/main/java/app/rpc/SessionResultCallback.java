/*
 * Parses replies to submitEvent, which sends a game summary. A true leading flag is followed by a
 * chat entry passed to onSuccess, and a false one by a serialized exception passed to onFailure;
 * transport errors are relayed.
 */
package app.rpc;

import app.bytes.LookaheadReader;
import app.chat.message.ChatEntry;
import app.chat2.ChatCommandCallback;
import app.error.SerializableException;
import app.render4.Callback;
import q2.Request;

public final class SessionResultCallback implements Request.ResponseListener
{
    public final Callback callback;

    public SessionResultCallback (ChatCommandCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onResponse (LookaheadReader response)
    {
        boolean status = response.readBoolean();

        if (status) {
            ChatEntry entry = ChatEntry.SERIALIZER.read(response);
            callback.onSuccess(entry);
        } else {
            Exception e = SerializableException.SERIALIZER.read(response);
            callback.onFailure(e);
        }
    }

    @Override
    public final void onFailure (Exception e) {
        callback.onFailure(e);
    }
}
