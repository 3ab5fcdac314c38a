/*
 * Decodes the reply to ClientImpl.listItems: a true flag is followed by one PackUri that goes to
 * onSuccess, and a false flag by a serialized exception that goes to onFailure.
 */
package app.protocol;

import app.bundle.BundlePackCallback;
import app.contact3.PackUri;
import app.error.SerializableException;
import app.bytes.LookaheadReader;
import app.render4.Callback;

import q2.Request;

public final class OptionalResultCallback implements Request.ResponseListener
{
    public final Callback callback;

    public OptionalResultCallback(BundlePackCallback callback)
    {
        this.callback = callback;
    }

    @Override
    public final void onResponse(LookaheadReader response)
    {
        var flag = response.readBoolean();

        if (flag)
        {
            var step = (PackUri) PackUri.serializer.read(response);
            this.callback.onSuccess(step);
        }
        else
        {
            var error  = (Exception) SerializableException.SERIALIZER.read(response);
            this.callback.onFailure(error);
        }
    }

    /**
     * Failures that happen before a reply reach the callback without any decoding.
     */
    @Override
    public final void onFailure(Exception error)
    {
        this.callback.onFailure(error);
    }
}
