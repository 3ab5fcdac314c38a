/*
 * Finishes a wall poll once the message users have been looked up. It applies each user's account,
 * permissions and clan account to the view and records the user id, then lets the presenter
 * process the posts. On failure it schedules the next refresh after the presenter's delay and can
 * reset the newest cursor.
 */
package app.wall;

import account.Account;

import app.ids.IdCache;

import app.ids.Pair;

import app.loader.Loader;

import app.log2.Log2;

import app.render4.VoidCallback;

import app.security.Permissions;

import app.time.Session;

import app.wall2.WallCache;

/**
 * Callback for the user lookup done while polling the wall.
 */
public final class WallPollCallback extends VoidCallback.MainThreadVoidCallback {
    public final WallPresenter wall;
    public final WallCache snapshot;
    /**
     * These holders are read only at dispatch. userPairs must hold a Pair array, and clanPairs an
     * IdCache whose index i matches pair i.
     */
    public final Loader.SlotHolder userPairs;
    public final Loader.SlotHolder clanPairs;
    public final IdCache winners;
    public final boolean clearOnFail;

    public WallPollCallback(
            WallPresenter wall,
            WallCache snapshot,
            Loader.SlotHolder userPairs,
            Loader.SlotHolder clanPairs,
            IdCache winnerList,
            boolean clearOnFail
    ) {
        this.wall = wall;
        this.snapshot = snapshot;
        this.userPairs = userPairs;
        this.clanPairs = clanPairs;
        this.winners = winnerList;
        this.clearOnFail = clearOnFail;
    }

    @Override
    public void dispatchSuccess() {
        // This is an identity check. If the presenter has moved to another wall since the poll
        // began, the user updates are skipped, but the posts are still processed below.
        if (wall.wallTarget == snapshot) {
            for (int i = 0; i < ((Pair[]) userPairs.value).length; i++) {
                ((WallPresenter.WallViewBase) wall.delegate).updateEntry(
                        (Account) ((Pair[]) userPairs.value)[i].first,
                        (Permissions) ((Pair[]) userPairs.value)[i].second,
                        (Account) ((IdCache) clanPairs.value).get(i)
                );
                wall.recentUserIds.add(((Account) ((Pair[]) userPairs.value)[i].first).user);
            }
        }

        wall.processPosts(snapshot, winners, clearOnFail);
    }

    @Override
    public void dispatchFailure(Exception e) {
        Log2.debugError("Error polling for latest wall message users.", e);
        wall.nextRefreshTime = Session.now() + wall.refreshDelay;
        if (clearOnFail) {
            // The refresh time is pushed back on every failure, but newestCursor is reset only
            // when clearOnFail is set.
            wall.newestCursor = null;
        }
    }
}
