/*
 * Turns an id cache of notifications into a plain notification array for a raw callback, and
 * passes failures through unchanged.
 */
package app.session3;

import account.Notification;
import app.ids.IdCache;
import app.render4.Callback;

public final class MemberListCallback extends Callback <IdCache <Notification, Notification.NotificationTarget>>
{

    public final Callback callback;

    public MemberListCallback(final Callback callback)
    {
        this.callback = callback;
    }

    @Override
    public void onSuccess(final IdCache<Notification, Notification.NotificationTarget> teams)
    {
        // The array is sized from the cache's list count; an empty cache yields a zero-length
        // array.
        final Notification[] result = new Notification[teams.list.size];
        teams.fillArray(result);
        callback.onSuccess(result);
    }

    @Override
    public void onFailure(final Exception cause)
    {
        callback.onFailure(cause);
    }

}
