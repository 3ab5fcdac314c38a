/*
 * Handles the reply to renameItem, which sends two strings. The reply is a success flag followed
 * either by one chat entry for onSuccess or by a serialized exception for onFailure; transport
 * errors go to the same callback.
 */
package app.rpc;

import app.bytes.LookaheadReader;
import app.chat.message.ChatEntry;
import app.chat2.ChatMessageCallback;
import app.error.SerializableException;
import app.render4.Callback;
import q2.Request;

public final class PairResultCallback implements Request.ResponseListener
{
    public final Callback callback;

    public PairResultCallback (ChatMessageCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onResponse (LookaheadReader response)
    {
        boolean status = response.readBoolean();

        if (status) {
            ChatEntry result = ChatEntry.SERIALIZER.read(response);
            callback.onSuccess(result);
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
