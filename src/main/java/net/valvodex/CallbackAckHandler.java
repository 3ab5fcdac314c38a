/*
 * Turns a reply that carries no data into a call on a VoidCallback. A leading true means success.
 * A leading false is followed by a serialized exception, which is read and passed to onFailure.
 */
package net.valvodex;

import app.bytes.LookaheadReader;
import app.error.SerializableException;
import app.game3.DeleteGameScreen.DeleteNoCallback;
import q2.Request;
import app.render4.VoidCallback;

public final class CallbackAckHandler implements Request.ResponseListener
{
    /**
     * Receives both outcomes, whether they come from a decoded reply or from a transport failure
     * through onFailure.
     */
    public final VoidCallback callback;

    @Override
    public final void onFailure(Exception e)
    {
        this.callback.onFailure(e);
    }

    @Override
    public final void onResponse(LookaheadReader reader)
    {
        if (reader.readBoolean()) {
            this.callback.onSuccess();
        }
        else {
            this.callback.onFailure((Exception)SerializableException.SERIALIZER.read(reader));
        }
    }

    /**
     * Only a DeleteNoCallback is accepted, which is why GameServiceClient.removeEntry casts its
     * callback before building this handler.
     */
    public CallbackAckHandler(DeleteNoCallback callback)
    {
        this.callback = callback;
    }
}
