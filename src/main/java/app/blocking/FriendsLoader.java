/*
 * Rebuilds the friend rows for the model's selected user on each hover pass. It refreshes that
 * user's friend cache and, once per user, starts a batch load of profiles and memberships for
 * every cached contact. It then resizes the row list to the contact count by recycling or creating
 * FriendRow widgets, binds each row to its contact and any cached profile, starts single fetches
 * for profiles still missing, and sorts the rows with the model's comparator. All state is shared
 * through FriendsModel, and nothing runs until the model has a session and a selected user.
 */
package app.blocking;

import account.Account;
import account.Membership;
import account.UserId;
import app.contact2.ContactRecord;
import app.daemon.ManagerSetImpl;
import graphics.FrameEvent;
import app.friends.FriendCache;
import app.ids.IdCache;
import app.ids.Pair;
import app.loader.Loader;
import app.log2.Log2;
import app.network.NetworkHub;
import app.render4.Callback;
import app.render4.RenderThreadCheck;
import app.render4.VoidCallback;
import app.security.Permissions;
import app.session3.FirstDataCallback;
import app.session3.UserManager;
import app.store2.ObjectList;
import app.ui6.Layouts;
import app.ui9.VisibilityState;
import app.view2.ViewDelegate;

public final class FriendsLoader extends Layouts.VerticalSpannedBox
{

    public final FriendsPage.FriendsModel model;

    public FriendsLoader(FriendsPage.FriendsModel model) {
        super(128);

        this.model = model;
    }

    @Override
    public final void updateHover(FrameEvent fe) {
        // The superclass hover handling always runs first, even when the early returns below skip
        // the list update.
        super.updateHover(fe);

        if (model.session == null || model.selectedUser == null)
            return;

        final NetworkHub network = ((ManagerSetImpl) model.session).network;
        if (network == null)
            return;

        final FriendCache cache = network.friends.getFriendCache(model.selectedUser);

        // Refreshed on every frame, when stale, before it is read.
        cache.refreshIfStale(false);

        final UserId user = model.selectedUser;
        // The batch runs once per selected user. The key is stored as FALSE before any request
        // starts, so later frames skip this block, and success sets it to TRUE. On failure the key
        // stays present, so the batch is not started again for that user, and rows fall back to
        // the per-contact fetch further down.
        if (!model.loadedFlags.containsKey(model.selectedUser))
        {
            model.loadedFlags.put(model.selectedUser, Boolean.FALSE);
            RenderThreadCheck.verify();
            // These are the contact targets as of this frame. Each one is also added to
            // loadedUsers, so the per-row loop does not start a second fetch for a user that the
            // batch already covers.
            final UserId[] newUsers = new UserId[(int)(long)cache.records.size];
            for (long i = 0; ; i++) {
                RenderThreadCheck.verify();
                if (i >= cache.records.size)
                    break;
                RenderThreadCheck.verify();
                final ContactRecord record = (ContactRecord) cache.records.get((int)i);
                model.loadedUsers.add(newUsers[(int)i] = record.getTarget());
            }

            final Loader.SlotHolder<Pair<Account, Permissions>[]> outProfiles = new Loader.SlotHolder<>();
            final Loader.SlotHolder<IdCache<Membership, UserId>> outLinks = new Loader.SlotHolder<>();
            // Both requests are spawned as children of one root loader, and the callback attached
            // to that root gets the joint outcome through dispatchSuccess or dispatchFailure.
            final Loader.RootLoader loader = Loader.RootLoader.createRoot();

            ((ManagerSetImpl) model.session).network.userManager.fetchAllArray((Callback) loader.spawnChild(outProfiles), newUsers);
            ((ManagerSetImpl) model.session).network.userManager.loadUsersWithCache((Callback) loader.spawnChild(outLinks), new IdCache.ArrayStore<>(newUsers));

            loader.attachCallDone(new VoidCallback.MainThreadVoidCallback() {
                @Override
                public final void dispatchSuccess() {
                    // Each returned profile is cached under its account's user, and that user is
                    // then taken out of loadedUsers so its row can bind it.
                    for (int i = 0; i < outProfiles.value.length; i++) {
                        model.profileCache.put(outProfiles.value[i].first.user, outProfiles.value[i]);
                        model.loadedUsers.remove(outProfiles.value[i].first.user);
                    }

                    // Null membership entries are skipped; each remaining one maps its first user
                    // to its second in linkedUsers, which rows later read by contact id.
                    for (long i = 0; i < outLinks.value.list.size; i++) {
                        Membership membership = (Membership) outLinks.value.get(i);
                        if (membership == null)
                            continue;
                        model.linkedUsers.put(membership.getFirstUser(), membership.getSecondUser());
                    }
                    // Uses the user captured when the batch started, so the flag lands on that
                    // user even if the selection has changed since.
                    model.loadedFlags.put(user, Boolean.TRUE);
                }

                @Override
                public final void dispatchFailure(Exception e) {
                    // Clears the in-flight marks for the whole batch, so the per-row path can
                    // fetch these contacts on a later frame.
                    Log2.errorCause("Error loading user-list data.", e);
                    for (int i = 0; i < newUsers.length; i++)
                        model.loadedUsers.remove(newUsers[i]);
                }
            });
        }

        RenderThreadCheck.verify();
        final int contactsCount = (int)(long)cache.records.size;

        final ObjectList<FriendRow> recycledItems = model.recycledItems;
        final ViewDelegate emptyMessage = model.emptyMessage;
        final FriendsLoader container = model.updater;
        final ObjectList<FriendRow> userItems = model.userItems;

        // With no contacts, every row is recycled and the empty message is attached. The check on
        // the message's parent limits this to the frame where the list first becomes empty.
        if (contactsCount <= 0)
        {
            if (emptyMessage.getParent() == null)
            {
                while (contactsCount < userItems.size)
                {
                    final FriendRow friendRow = userItems.get(userItems.size - 1);
                    ((FriendRow.Holder) friendRow.state).clearContact();
                    ((FriendRow.Holder) friendRow.state).clearProfile();
                    container.removeChild(friendRow);
                    userItems.remove(friendRow);
                    recycledItems.add(friendRow);
                }
                container.addChild(emptyMessage, true);
            }

            return;
        }

        // Once there are contacts, the empty message is detached before rows are added.
        if (emptyMessage.getParent() != null)
            container.removeChild(emptyMessage);

        // pull out rows no longer in use
        while (contactsCount < userItems.size)
        {
            final FriendRow friendRow = userItems.get(userItems.size - 1);
            ((FriendRow.Holder) friendRow.state).clearContact();
            ((FriendRow.Holder) friendRow.state).clearProfile();
            container.removeChild(friendRow);
            userItems.remove(friendRow);
            recycledItems.add(friendRow);
        }

        // Grows the list to the contact count. Recycled rows are reused last in, first out, and
        // new rows get the user manager and a LoaderCallbacks that points back here. Example: 5
        // contacts, 2 rows and 1 recycled row give one reused row and two new ones.
        while (contactsCount > userItems.size)
        {
            final FriendRow item;
            if (recycledItems.size > 0) {
                item = recycledItems.removeIndex(recycledItems.size - 1);
            } else {
                final FriendRow.Holder holder = (FriendRow.Holder) model.resolve(FriendRow.Holder.typeFactory);
                item = new FriendRow(holder);
                holder.setUserManager(((ManagerSetImpl) model.session).network.userManager);
                item.listener = new LoaderCallbacks(this);
            }
            container.addChild(item, false);
            userItems.add(item);
        }

        // update rows
        for(int i = 0; i < contactsCount; i++)
        {
            RenderThreadCheck.verify();
            final ContactRecord contact = (ContactRecord) cache.records.get((int)(long)i);
            final FriendRow row = userItems.get(i);
            // This flag is the same for every row: it is true only when the selected user is a
            // PEER and entry 1 of lobbyInfo.data is false.
            final boolean friendOnline = model.selectedUser != null && model.selectedUser.getType() == UserId.UserType.PEER && !((ManagerSetImpl) model.session).network.userManager.lobbyInfo.data.get(1);
            ((FriendRow.Holder) row.state).setContact(contact, friendOnline);

            final UserId contactUser = contact.getTarget();
            // A cached profile is bound together with its linked user, if any. Otherwise the row's
            // profile is cleared, and a fetch for just this contact starts unless one is already
            // marked in loadedUsers.
            Pair<Account, Permissions> profile = model.profileCache.get(contactUser);
            if (profile != null)
            {
                ((FriendRow.Holder) row.state).setProfile(profile.first, profile.second, model.linkedUsers.get(contactUser));
            }
            else
            {
                ((FriendRow.Holder) row.state).clearProfile();

                if (!model.loadedUsers.contains(contactUser))
                {
                    model.loadedUsers.add(contactUser);

                    final Loader.SlotHolder<Pair<Account, Permissions>> getProfile = new Loader.SlotHolder<>();
                    final Loader.SlotHolder<Membership> link = new Loader.SlotHolder<>();
                    // The profile and the membership are loaded as two children of one root, so
                    // the callback below sees both slots, or a single failure.
                    final Loader.RootLoader loader = Loader.RootLoader.createRoot();

                    ((ManagerSetImpl) model.session).network.userManager.fetchPair((Callback) loader.spawnChild(getProfile), contactUser);
                    final UserManager userManager = ((ManagerSetImpl) model.session).network.userManager;
                    userManager.loadUsersWithCache(new FirstDataCallback(loader.spawnChild(link)), new IdCache.ArrayStore<>(new UserId[]{contactUser}));

                    loader.attachCallDone(new VoidCallback.MainThreadVoidCallback() {
                        @Override
                        public final void dispatchSuccess() {
                            model.profileCache.put(contactUser, getProfile.value);
                            model.loadedUsers.remove(contactUser);
                            // A membership link is recorded only when one came back; the profile
                            // is stored either way.
                            if (link.value != null)
                                model.linkedUsers.put(link.value.getFirstUser(), link.value.getSecondUser());
                        }
                        @Override
                        public final void dispatchFailure(Exception e)
                        {
                            Log2.errorCause("Error loading user data.", e);
                            // Removing the mark lets a later frame retry this contact.
                            model.loadedUsers.remove(contactUser);
                        }
                    });
                }
            }
            // Visibility is set on every bound row, including rows taken back from the recycled
            // list.
            row.setVisibility(VisibilityState.VISIBLE);
        }

        // Sorting comes after every row is bound, because the comparator reads each row's account
        // and asks the session whether it is online.
        container.setOrder(model.comparator);
    }
}
