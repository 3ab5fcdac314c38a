/*
 * Main-thread callback for the connected-users request. Success replaces the sync's users set with
 * the returned IDs, marks them loaded and leaves no reload scheduled. Failure logs the cause,
 * marks them unloaded and schedules another try 30000 ms later, which ChatSync.update picks up.
 */
package app.chat2;

import account.UserId;
import app.chat2.ChatChannel.ChatSync;
import app.ids.Wrapper;
import app.log2.Log2;
import app.render4.Callback;
import app.time.Session;

public final class UsersListCallback<C extends Wrapper.Holder> extends Callback.MainThreadCallback<UserId[]> {

    public final ChatSync<C> sync;

    public UsersListCallback(final ChatSync<C> sync) {

        this.sync = sync;
    }

    @Override
    public final void dispatchSuccess(final UserId[] connected) {
        final ChatSync<C> sync = this.sync;

        // Cleared first, so the returned array replaces the set rather than adding to it.
        sync.users.clear();

        for (int i = 0; i < connected.length; i++) {
            sync.users.add(connected[i]);
        }

        sync.usersLoaded = true;
        sync.usersReloadAt = Long.MAX_VALUE;
    }

    @Override
    public final void dispatchFailure(final Exception cause) {

        Log2.errorCause("Error retrieving users list.", cause);

        final ChatSync<C> sync = this.sync;

        sync.usersLoaded = false;
        sync.usersReloadAt = Session.now() + 30000L;
    }
}
