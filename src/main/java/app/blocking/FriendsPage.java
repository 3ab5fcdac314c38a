/*
 * Defines the friends page view and the state that FriendsLoader keeps up to date. FriendsModel
 * holds the row containers, caches and sort order, and the shared resolver cache builds it through
 * FriendsStateBase.typeFactory and FriendsModelFactory. The page constructor installs a
 * FriendsModelListener on the model, while setSession and setSelectedUser supply the session and
 * the user whose friends are shown. Changing the selected user recycles every row, so the next
 * loader update rebuilds the list from that user's cache.
 */
package app.blocking;

import account.Account;
import app.widget2.ContainerWidget;
import account.UserId;
import app.chat.rules.ChatWindowRules;
import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;
import app.ids.Pair;
import app.layout2.ContainerGroup;
import app.layout2.ContainerGroup;
import app.security.Permissions;
import app.store2.IdMap;
import app.store2.ObjectList;
import app.store2.ObjectSet;
import app.time.Session;
import app.ui4.EmptyMessageView;
import app.view2.Resolvers;
import app.view2.ViewDelegate;
import app.widget2.Widget;
import markup.Translations;

public final class FriendsPage extends ViewDelegate {

    /**
     * State shared with FriendsLoader: rows load only after both session and selectedUser are set,
     * and the comparator also reads session.
     */
    public static final class FriendsModel extends FriendsStateBase
    {

        public ManagerSet session;
        public StateListener callback;
        public UserId selectedUser;
        /**
         * Contacts with a profile fetch in flight; a contact found here does not get a second
         * fetch.
         */
        public final ObjectSet<UserId> loadedUsers;
        public final FriendsLoader updater;
        public final EmptyMessageView emptyMessage;

        /**
         * Rows attached to the updater, kept in contact order before sorting; recycledItems holds
         * detached rows, with contact and profile cleared, ready for reuse.
         */
        public final ObjectList<FriendRow> userItems;
        public final ObjectList<FriendRow> recycledItems;

        /**
         * Profiles fetched so far, keyed by user; setSelectedUser does not clear them, so they
         * carry over when the selection changes.
         */
        public final IdMap<UserId, Pair<Account, Permissions>> profileCache;
        /**
         * Maps a membership's first user to its second, and rows look it up by contact id.
         */
        public final IdMap<UserId, UserId> linkedUsers;
        /**
         * Keyed by selected user: absent means the batch has not started, FALSE means it is
         * running or has failed, and TRUE means it succeeded.
         */
        public final IdMap<UserId, Boolean> loadedFlags;

        public final ContainerGroup.ChildOrder comparator;

        public FriendsModel()
        {
            super(Resolvers.sharedCache);

            this.emptyMessage = new EmptyMessageView();
            this.updater = new FriendsLoader(this);
            // online users first, then by most recent activity
            this.comparator = (a, b) -> {
                // Children that are not rows sort after rows: if a is not a row, B comes before A;
                // if b is not a row, A comes before B.
                if (!(a instanceof FriendRow)) return ContainerGroup.ChildOrder.Ordering.B_BEFORE_A;
                if (!(b instanceof FriendRow)) return ContainerGroup.ChildOrder.Ordering.A_BEFORE_B;

                Account aAccount = ((FriendRow.Holder) ((FriendRow) a).state).getAccount();
                Account bAccount = ((FriendRow.Holder) ((FriendRow) b).state).getAccount();

                // A row without an account is checked with a null user. The cast to ManagerSetImpl
                // requires the session to be set before any sort.
                boolean aOnline = ((ManagerSetImpl) session).network.userManager.isOnline(aAccount != null ? aAccount.user : null);
                boolean bOnline = ((ManagerSetImpl) session).network.userManager.isOnline(bAccount != null ? bAccount.user : null);

                if(aOnline == bOnline)
                {
                    // Within the same online state, rows without an account go last, then rows
                    // without a last-active time, and otherwise the later time comes first.
                    // Example: both offline, with a active after b, gives A before B.
                    if (aAccount == null)
                    {
                        if (bAccount != null)
                            return ContainerGroup.ChildOrder.Ordering.B_BEFORE_A;
                        return ContainerGroup.ChildOrder.Ordering.EQUAL;
                    }
                    else if (bAccount == null)
                        return ContainerGroup.ChildOrder.Ordering.A_BEFORE_B;

                    Session aTime = aAccount.lastActiveAt;
                    Session bTime = bAccount.lastActiveAt;

                    if (aTime == null)
                    {
                        if (bTime == null)
                            return ContainerGroup.ChildOrder.Ordering.EQUAL;
                        return ContainerGroup.ChildOrder.Ordering.B_BEFORE_A;
                    }
                    else if(bTime == null)
                        return ContainerGroup.ChildOrder.Ordering.A_BEFORE_B;

                    if (aTime.sameAs(bTime))
                        return ContainerGroup.ChildOrder.Ordering.EQUAL;
                    else if (aTime.isAfter(bTime))
                        return ContainerGroup.ChildOrder.Ordering.A_BEFORE_B;

                    return ContainerGroup.ChildOrder.Ordering.B_BEFORE_A;
                }
                else if (aOnline)
                    return ContainerGroup.ChildOrder.Ordering.A_BEFORE_B;
                return ContainerGroup.ChildOrder.Ordering.B_BEFORE_A;
            };

            this.loadedUsers = new ObjectSet<>(64);
            this.userItems = new ObjectList<>(128, 0);
            this.recycledItems = new ObjectList<>(64, 0);
            this.profileCache = new IdMap<>(256);
            this.linkedUsers = new IdMap<>(256);
            this.loadedFlags = new IdMap<>(4);
        }

        @Override
        public void setListener(StateListener listener)
        {
            this.callback = listener;
        }

        @Override
        public void setSession(ManagerSet session) {
            this.session = session;
        }

        @Override
        public void setSelectedUser(UserId selectedUser)
        {
            // This is a reference comparison, so setting the same UserId object again keeps the
            // current rows.
            if (selectedUser == this.selectedUser)
                return;

            this.selectedUser = selectedUser;

            ViewDelegate emptyMessage = this.emptyMessage;
            // The empty message switches to the no-suspects text when the selected user equals
            // ChatWindowRules.crewWarnCutoff.
            if (ChatWindowRules.crewWarnCutoff.equals(selectedUser)) {
                ((EmptyMessageView.Model) emptyMessage.delegate).setMessage(Translations.translate("noSuspects[i18n]: no suspects"));
            }
            else
                ((EmptyMessageView.Model) emptyMessage.delegate).setMessage(Translations.translate("noFriends[i18n]: no friends"));

            ContainerGroup updater = this.updater;
            // Detaches the empty message and recycles every row with its contact and profile
            // cleared, leaving the loader to rebuild the list on its next update.
            updater.removeChild(emptyMessage);
            while (userItems.size > 0)
            {
                final FriendRow friendRow = userItems.get(userItems.size - 1);
                ((FriendRow.Holder) friendRow.state).clearContact();
                ((FriendRow.Holder) friendRow.state).clearProfile();
                updater.removeChild(friendRow);
                userItems.remove(friendRow);
                recycledItems.add(friendRow);
            }

            return;
        }

        @Override
        public ContainerWidget getTarget() {
            return updater;
        }

    }

    public abstract static class FriendsStateBase extends ViewDelegate.ChildLookup
    {
        /**
         * Key under which the resolver cache creates a FriendsModelFactory, and through it a
         * FriendsModel.
         */
        public static final Resolvers.Lookup.TypeKey typeFactory = new Resolvers.Lookup.TypeKey() {
            @Override
            public final Resolvers.Resolver createResolver() {
                return new FriendsModelFactory();
            }
        };

        public FriendsStateBase(Resolvers.Cache cache) {
            super(cache);
        }

        public interface StateListener {}

        public abstract void setListener(StateListener listener);
        public abstract void setSession(ManagerSet sessionInterface);

        public abstract void setSelectedUser(UserId user);
    }

    /**
     * Every subclass reports FriendsStateBase.typeFactory as its type, so the cache files it under
     * the friends state.
     */
    public abstract static class FriendsFactoryBase implements Resolvers.Resolver
    {
        public FriendsFactoryBase()
        { }

        @Override
        public final Resolvers.Lookup.TypeKey getType() {
            return FriendsStateBase.typeFactory;
        }
    }

    public interface FriendsListener {}

    public FriendsListener listener;

    public FriendsPage(FriendsPage.FriendsStateBase model) {
        super(model);

        // Row actions cast the model's callback back to FriendsModelListener to reach this page.
        model.setListener(new FriendsModelListener(this));
    }
}
