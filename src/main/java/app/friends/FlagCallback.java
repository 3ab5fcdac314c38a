/*
 * Handles the result of a flagging request. On success it drops the target's first local record
 * and its flagged entry, then starts a refresh that carries the caller's callback. Failures go
 * straight to the caller.
 */
package app.friends;

import account.UserId;

import app.render4.VoidCallback;
import app.render4.VoidCallback.MainThreadVoidCallback;

public final class FlagCallback extends MainThreadVoidCallback
{
    public final FriendCache cache;
    public final UserId userId;
    public final VoidCallback callback;

    public FlagCallback(FriendCache cache, UserId userId, VoidCallback callback)
    {
        this.cache = cache;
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
        for(int i = 0; i < cache.records.size; ++i)
        {
            if(cache.records.get(i).getTarget().equals(userId))
            {
                cache.records.removeAt(i);
                break;
            }
        }

        cache.flagged.remove(userId);
        // The caller's callback joins the refresh, so it fires only after the reload succeeds or
        // fails.
        cache.refresh(callback);
    }
}
