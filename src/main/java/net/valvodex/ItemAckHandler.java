package net.valvodex;

import app.bytes.LookaheadReader;
import app.error.SerializableException;
import app.remote.RemoteCall.ResponseHandler;
import app.render4.VoidCallback;
import app.render4.VoidCallback.LoggingVoidCallback;

/**
 * Acknowledges deleteEntry with opcode 9. True means success. False is followed by a serialized
 * exception.
 */
public final class ItemAckHandler implements ResponseHandler
{
    public final VoidCallback callback;

    @Override
    public final void onError(Exception e)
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
     * Only a LoggingVoidCallback is accepted, which matches the cast in deleteEntry.
     */
    public ItemAckHandler(LoggingVoidCallback callback)
    {
        this.callback = callback;
    }
}
