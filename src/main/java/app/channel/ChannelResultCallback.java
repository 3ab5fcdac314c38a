/*
 * Decodes the reply to openSession. True is followed by a versioned item, which is decoded with
 * the owning channel's itemCodec and passed to onSuccess. False is followed by a serialized
 * exception, which goes to onFailure.
 */
package app.channel;


import app.bytes.LookaheadReader;
import app.error.SerializableException;
import app.render4.Callback;
import q2.Request;

public final class ChannelResultCallback implements Request.ResponseListener
{

    public final ChannelImpl channel;

    public final Callback callback;

    /**
     * channel is held as a raw ChannelImpl, so itemCodec is raw and its result is passed to the
     * callback unchecked.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onResponse(LookaheadReader lr)
    {
        if(lr.readBoolean())
        {
            callback.onSuccess(channel.itemCodec.read(lr));
        }
        else {
            callback.onFailure(SerializableException.SERIALIZER.read(lr));
        }
    }

    @Override
    public void onFailure(Exception pE)
    {
        callback.onFailure(pE);
    }

    public ChannelResultCallback(ChannelImpl pChannel, Callback pCallback)
    {
        channel = pChannel;
        callback = pCallback;
    }

}
