/*
 * Handles the result of sendUpdate. On success with flag false it removes the first local record
 * for the target. In both cases it then refreshes the cache and passes the caller's callback to
 * that refresh, so the caller hears back only after the reload. Failures go straight to the
 * caller.
 */
package app.friends;

import account.UserId;

import app.render4.VoidCallback;
import app.render4.VoidCallback.MainThreadVoidCallback;

public final class RemoveRecordCallback extends MainThreadVoidCallback
{
    public final FriendCache cache;
    public final boolean flagged;
    public final UserId userId;
    public final VoidCallback callback;

    public RemoveRecordCallback(FriendCache cache, boolean flagged, UserId userId, MainThreadVoidCallback callback)
    {
        this.cache = cache;
        this.flagged = flagged;
        this.userId = userId;
        this.callback = callback;
    }

    @Override
    public final void dispatchFailure(Exception e)
    {
        callback.onFailure(e);
    }

    @Override
    public final void dispatchSuccess()
    {
        // With flag true the record is kept, and the refresh updates it from the server.
        if(!flagged)
        {
            for(int i = 0; i < cache.records.size; ++i)
            {
                if(cache.records.get(i).getTarget().equals(userId))
                {
                    cache.records.removeAt(i);
                    break;
                }
            }
        }
        cache.refresh(callback);
    }
}
