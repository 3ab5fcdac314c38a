package app.chat;

import account.UserId;
import app.account3.UserListView;
import app.store2.ObjectList;

/**
 * Actions over the users listed in a user-list view: removing takes users off the list.
 */
public final class UserListActionsImpl implements UserListView.UserListActions {
    /** The listed users, in list order. */
    public UserId[] users;

    public UserListActionsImpl(final UserId[] users) {
        this.users = users;
    }

    /**
     * Takes the given users off the list shown in the view.
     */
    public final void removeUsers(final UserListView view, final UserId[] removed) {
        final ObjectList<UserId> kept = new ObjectList<>(users.length, 0);
        for (final UserId user : users) {
            boolean drop = false;
            for (final UserId r : removed) {
                if (user.equals(r)) {
                    drop = true;
                    break;
                }
            }
            if (!drop) {
                kept.add(user);
            }
        }
        users = kept.toArray(UserId.class);
    }
}
