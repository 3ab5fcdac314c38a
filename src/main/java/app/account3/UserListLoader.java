/*
 * Keeps a vertical list of member rows in step with the selected team's memberships, and does this
 * work on every hover update. It reads the shared ContactListModel and stops early if there is no
 * selected contact, peer or network. The first time a peer is seen, it starts one batch load of
 * accounts, permissions and aliases for all members. It then grows or shrinks the list from a pool
 * of spare views, binds each row, and starts single-user loads for rows still missing data.
 * visiblePeers marks users whose load is in flight, so no user is requested twice at once.
 */
package app.account3;

import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;
import app.network.NetworkHub;
import app.session3.FirstDataCallback;
import app.session3.SessionManager;
import app.session3.UserManager;
import account.Account;
import account.Membership;
import account.UserId;
import app.store2.IdMap;
import app.store2.ObjectList;
import app.store2.ObjectSet;
import app.ui6.Layouts;
import app.ui9.VisibilityState;
import app.render4.Callback;
import app.render4.VoidCallback;
import app.render4.RenderThreadCheck;
import app.loader.ValueLoadCallback;
import app.loader.Loader;
import app.ids.IdCache;
import app.ids.Pair;
import app.security.Permissions;
import app.security.Role;
import app.log2.Log2;
import app.view2.ViewDelegate;
import graphics.FrameEvent;

public final class UserListLoader extends Layouts.VerticalSpannedBox {

    public final ContactListPage.ContactListModel state;

    public UserListLoader(ContactListPage.ContactListModel state) {
        super(128);
        this.state = state;
    }

    @Override public final void updateHover(FrameEvent frame) {
        super.updateHover(frame);
        ContactListPage.ContactListModel state = this.state;
        ManagerSet contact = state.selectedContact;
        // Until a contact, peer and network are all present, nothing is loaded and the rows stay
        // as they were.
        if(contact == null) return;
        UserId peer = state.selectedPeer;
        if(peer == null) return;
        NetworkHub network = ((ManagerSetImpl)contact).network;
        if(network == null) return;
        UserManager manager = network.userManager;
        SessionManager session = manager.getOrCreateTeamUser(peer);
        session.refreshIfStale(false);
        IdMap<UserId, Boolean> verifiedCache = state.verifiedCache;
        // verifiedCache holds false while a peer's batch runs and true after it succeeds; any
        // entry, even false, stops a second batch for that peer.
        boolean loaded = verifiedCache.containsKey(state.selectedPeer);
        ObjectSet<UserId> requests = state.visiblePeers;
        ObjectList memberships = session.cachedSessions;
        if(!loaded) {
            // Load account and membership data for all listed users once per selected peer
            verifiedCache.put(state.selectedPeer, false);
            final UserId userId = state.selectedPeer;
            RenderThreadCheck.check();
            // The array is sized to the current member count, and each member's second user also
            // goes into visiblePeers, so the per-row path below skips users the batch already
            // covers.
            UserId[] peers = new UserId[memberships.size];
            int index = 0;
            while(true) {
                RenderThreadCheck.check();
                if(index >= memberships.size) break;
                RenderThreadCheck.check();
                requests.add(peers[index] = ((Membership)memberships.get(index)).getSecondUser());
                index++;
            }
            // Each slot is filled by a child of one root loader; the done callback reads result
            // from fetchAllArray and aliases from loadUsersWithCache.
            Loader.SlotHolder<Pair<Account, Permissions>[]> result = new Loader.SlotHolder<>();
            Loader.SlotHolder<IdCache> aliases = new Loader.SlotHolder<>();
            Loader.RootLoader loader = Loader.RootLoader.createRoot();
            ((ManagerSetImpl)state.selectedContact).network.userManager.fetchAllArray((Callback)loader.spawnChild(result), peers);
            ((ManagerSetImpl)state.selectedContact).network.userManager.loadUsersWithCache((Callback)loader.spawnChild(aliases), new IdCache.ArrayStore<>(peers));
            loader.attachCallDone(new VoidCallback.MainThreadVoidCallback() {

                @Override public final void dispatchSuccess() {
                    // Each pair is keyed by its account's user, and that user's in-flight mark is
                    // cleared.
                    for(int i = 0; i < result.value.length; i++) {
                        state.peerCache.put(result.value[i].first.user, result.value[i]);
                        state.visiblePeers.remove(result.value[i].first.user);
                    }
                    for(int i = 0; i < aliases.value.list.size; i++) {
                        Membership alias = (Membership)aliases.value.get(i);
                        // Null alias entries are skipped; each alias maps the membership's second
                        // user to its first user.
                        if(alias != null) state.peerAliases.put(alias.getSecondUser(), alias.getFirstUser());
                    }
                    state.verifiedCache.put(userId, true);
                }

                @Override public final void dispatchFailure(Exception e) {
                    Log2.errorCause("Error loading user-list data.", e);
                    // Every batch user's in-flight mark is cleared so rows can request them one by
                    // one, while verifiedCache stays false and the batch is not rerun for this
                    // peer.
                    for(int i = 0; i < peers.length; i++) state.visiblePeers.remove(peers[i]);
                }
            });
        }
        RenderThreadCheck.check();
        int size = memberships.size;
        ObjectList unverified = state.unverifiedContacts;
        app.widget2.ContainerWidget emptyView = state.changeQueue;
        UserListLoader panel = state.rootList;
        ObjectList verified = state.verifiedContacts;
        // With no members, every active row is returned to the pool and the empty view is shown;
        // the getParent check stops this from repeating on each frame. For example, three rows are
        // moved at i = 2, 1, 0.
        if(size <= 0) {
            if(emptyView.getParent() == null) {
                for(int i = verified.size - 1; i >= size; i--) {
                    ProfileItem view = (ProfileItem)verified.get(i);
                    view.content.dispose();
                    view.content.reset();
                    panel.removeChild2(view);
                    verified.remove(view);
                    unverified.add(view);
                }
                panel.addLastChild(emptyView, true);
            }
            return;
        }
        // Once members exist, the empty view is detached before any rows are added.
        if(emptyView.getParent() != null) panel.removeChild2(emptyView);
        // Reuse pooled item views before creating new ones
        while(size > verified.size) {
            ProfileItem view;
            // Pooled views are taken from the end of the pool; new ones get a resolved holder
            // bound to the user manager, with a UserActionHandler as listener.
            if(unverified.size > 0) view = (ProfileItem)unverified.removeIndex(unverified.size - 1);
            else {
                ProfileItem.Holder holder = (ProfileItem.Holder)state.resolve(ProfileItem.Holder.FACTORY);
                view = new ProfileItem(holder);
                holder.bind(((ManagerSetImpl)state.selectedContact).network.userManager);
                view.listener = new UserActionHandler(this);
            }
            panel.addLastChild(view, false);
            verified.add(view);
        }
        // Rows past size are cleared, detached and pooled, walking from the end. For example, with
        // size 2 and 5 rows, rows 4, 3 and 2 go to the pool.
        for(int i = verified.size - 1; i >= size; i--) {
            ProfileItem view = (ProfileItem)verified.get(i);
            view.content.dispose();
            view.content.reset();
            panel.removeChild2(view);
            verified.remove(view);
            unverified.add(view);
        }
        Membership member = ((ManagerSetImpl)state.selectedContact).network.userManager.findEntryByTeam(state.selectedPeer);
        // selfAdmin is true only when the current user's membership in the selected team has a
        // kind that ADMIN includes; every row gets the same flag.
        boolean selfAdmin = (member != null && Role.ADMIN.includes(member.kind));
        for(int i = 0; i < size; i++) {
            RenderThreadCheck.check();
            Membership described = (Membership)memberships.get(i);
            ProfileItem view = (ProfileItem)verified.get(i);
            boolean sortEnabled = state.sortEnabled;
            view.content.setSortEnabled(sortEnabled);
            ViewDelegate.ChildLookup selectHolder = view.content;
            ProfileItem.Holder holder = (ProfileItem.Holder)selectHolder;
            holder.bindData(described, selfAdmin);
            UserId userId = described.getSecondUser();
            Pair<Account, Permissions> selectPeer = state.peerCache.get(userId);
            // Cached data binds the account, its permissions and the alias stored for that user.
            if(selectPeer != null) holder.bindProfile(selectPeer.first, selectPeer.second, state.peerAliases.get(userId));
            else {
                ((ProfileItem.Holder)selectHolder).reset();
                // A row without data is reset, and a single load starts only if none is in flight
                // for that user.
                if(!requests.contains(userId)) {
                    requests.add(userId);
                    Loader.SlotHolder<Pair<Account, Permissions>> result = new Loader.SlotHolder<>();
                    Loader.SlotHolder<Membership> aliases = new Loader.SlotHolder<>();
                    Loader.RootLoader loader = Loader.RootLoader.createRoot();
                    ((ManagerSetImpl)state.selectedContact).network.userManager.fetchPair((Callback)loader.spawnChild(result), userId);
                    UserManager userManager = ((ManagerSetImpl)state.selectedContact).network.userManager;
                    ValueLoadCallback child = loader.spawnChild(aliases);
                    // FirstDataCallback feeds the alias slot, which is typed to hold one
                    // Membership.
                    userManager.loadUsersWithCache(new FirstDataCallback(child), new IdCache.ArrayStore<>(new UserId[]{userId}));
                    loader.attachCallDone(new VoidCallback.MainThreadVoidCallback() {

                        @Override public final void dispatchSuccess() {
                            // After success, later frames bind the row from peerCache.
                            state.peerCache.put(userId, result.value);
                            state.visiblePeers.remove(userId);
                            if(aliases.value != null) state.peerAliases.put(aliases.value.getSecondUser(), aliases.value.getFirstUser());
                        }

                        @Override public final void dispatchFailure(Exception e) {
                            Log2.errorCause("Error loading user data.", e);
                            // Only the in-flight mark is cleared, so a later frame with the row
                            // still uncached requests the user again.
                            state.visiblePeers.remove(userId);
                        }
                    });
                }
            }
            view.setVisibility(VisibilityState.VISIBLE);
        }
        // Rows are reordered by the model's comparator on every update.
        panel.setOrder(state.sortComparator);
    }
}
