/*
 * Decodes the reply to updateTimestamp: a leading success flag selects between reading a ChatLog
 * for onSuccess and reading a serialized exception for onFailure. Errors raised before any
 * response arrives reach the wrapped callback unchanged through onFailure.
 */
package app.rpc;

import app.bytes.LookaheadReader;
import app.chat.message.ChatLog;
import app.chat2.ChatSyncCallback;
import app.error.SerializableException;
import app.render4.Callback;
import q2.Request;

public final class ItemListCallback implements Request.ResponseListener
{
    public final Callback callback;

    public ItemListCallback (ChatSyncCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onResponse (LookaheadReader response)
    {
        boolean status = response.readBoolean();

        if (status) {
            ChatLog list = (ChatLog) ChatLog.SERIALIZER.read(response);
            callback.onSuccess(list);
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
