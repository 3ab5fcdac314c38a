/*
 * Decodes the list reply to ClientImpl.requestLogin. After a success flag comes a long count and
 * then that many entries, each an optional pair of PackUri and version; a false flag is followed
 * instead by a serialized exception.
 */
package app.protocol;

import app.bytes.LookaheadReader;
import app.contact3.PackUri;
import app.error.SerializableException;
import app.ids.IdCache;
import app.render4.Callback;
import app.version.SimpleVersion;

import q2.Request;

public final class ListResultCallback implements Request.ResponseListener
{
    public final Callback callback;

    private static final long MAX_INITIAL_CAPACITY = 1024L;

    public ListResultCallback(Callback callback)
    {
        this.callback = callback;
    }

    @Override
    public final void onResponse(LookaheadReader response)
    {
        var flag = response.readBoolean();

        if (flag)
        {
            var size = response.readLong();

            // The count only bounds preallocation: 5000 gives a capacity of 1024 and -3 gives 0,
            // while the loop still reads all 5000 entries, or none for a negative count.
            var result = new IdCache.ArrayStore<>(Math.max(0L, Math.min(size, MAX_INITIAL_CAPACITY)));

            for (long i = 0; i < size; i ++)
            {
                PackUri.PackUriWithHash step;
                // A false flag adds null, so each entry keeps its position; a true flag opens a
                // block that endBlock closes after both fields are read.
                if (response.readBoolean())
                {
                    response.beginBlock(1);
                    var package1  = (PackUri) PackUri.serializer.read(response);
                    var version  = (SimpleVersion) SimpleVersion.SERIALIZER.read(response);
                    step = new PackUri.PackUriWithHash(package1, version);
                    response.endBlock();
                }
                else
                {
                    step = null;
                }
                result.add(step);
            }

            this.callback.onSuccess(result);
        }
        else
        {
            var error  = (Exception) SerializableException.SERIALIZER.read(response);
            this.callback.onFailure(error);
        }
    }

    @Override
    public final void onFailure(Exception error)
    {
        this.callback.onFailure(error);
    }
}
