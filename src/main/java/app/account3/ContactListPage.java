/*
 * Contact list view and its model. ContactListPage gives its presenter a ContactListAdapter, and
 * ContactListModel keeps profile rows for the selected contact and peer under rootList, which
 * getTarget returns. Changing the peer disposes and resets every shown row and moves it from
 * verifiedContacts into unverifiedContacts. The sort comparator ranks rows by online state, taken
 * from the selected contact's user manager, so setContact must run before sorting.
 */
package app.account3;

import account.Account;
import account.UserId;
import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;
import app.ids.Pair;
import app.layout2.ContainerGroup;
import app.layout2.FixedSizeLayout;
import app.layout2.ScrollBaseTiles;
import app.security.Permissions;
import app.store2.IdMap;
import app.store2.ObjectList;
import app.store2.ObjectSet;
import app.time.Session;
import app.ui6.Layouts;
import app.view2.Resolvers;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;

public final class ContactListPage extends ViewDelegate {

    public ContactListHost host;

    public ContactListPage(ContactListPresenter presenter) {
        super(presenter);

        // Links the presenter back to this page through the adapter.
        presenter.setListener(new ContactListAdapter(this));
    }


    /**
     * Model contract: contact and peer selection, a listener and a sort switch.
     */
    public static abstract class ContactListPresenter extends ChildLookup {

        public static final Resolvers.Lookup.TypeKey TYPE;

        public ContactListPresenter(Resolvers.Cache parent) {
            super(parent);
        }

        public abstract void setContact(ManagerSet contact);


        public interface ActionCallback {
        }

        public abstract void setListener(ActionCallback listener);

        public abstract void setSortEnabled(boolean enabled);

        static {
            // Lookup key for this presenter type; its resolver is a ListScreenFactory, and
            // ContactListPageBase returns it.
            TYPE = new Resolvers.Lookup.TypeKey() {
                @Override
                public final Resolvers.Resolver createResolver() {
                    return new ListScreenFactory();
                }
            };
        }

        public abstract void setPeer(UserId peer);
    }

    public static final class ContactListModel extends ContactListPresenter {

        /**
         * Set by setContact; the comparator reaches the user manager through it on every
         * comparison.
         */
        public ManagerSet selectedContact;
        public UserId selectedPeer;
        public ActionCallback listener;

        /**
         * Orders online rows first. Within equal online state, rows with an account come first;
         * among those, rows with a bannedAt go first, earliest ban first. Widgets that are not
         * ProfileItems sort last.
         */
        public final ContainerGroup.ChildOrder sortComparator = new ContainerGroup.ChildOrder() {

            // Example: if A is online and B offline, the result is A_BEFORE_B. If both are offline
            // and both have accounts, and A's ban session isBefore B's, the result is also
            // A_BEFORE_B. If neither row has an account, the result is EQUAL.
            @Override
            public Ordering compareChildren(ContainerWidget one, ContainerWidget two) {
                // If neither widget is a ProfileItem, B_BEFORE_A is returned both ways round, so
                // the order between such widgets is not consistent.
                if (!(one instanceof ProfileItem)) {
                    return Ordering.B_BEFORE_A;
                }
                if (!(two instanceof ProfileItem)) {
                    return Ordering.A_BEFORE_B;
                }
                ProfileItem rowA = (ProfileItem) one;
                ProfileItem rowB = (ProfileItem) two;
                Account first = rowA.content.getAccount();
                Account second = rowB.content.getAccount();
                // A row without an account is checked with a null user; each comparison needs
                // setContact to have run.
                boolean online1 = ((ManagerSetImpl) selectedContact).network.userManager.isOnline(first != null ? first.user : null);
                boolean online2 = ((ManagerSetImpl) selectedContact).network.userManager.isOnline(second != null ? second.user : null);
                if (online1 == online2) {
                    if (first != null) {
                        if (second != null) {
                            Session bannedA = first.bannedAt;
                            Session bannedB = second.bannedAt;
                            if (bannedA != null) {
                                if (bannedB != null) {
                                    // sameAs is tested before isBefore, so equal ban sessions give
                                    // EQUAL rather than B_BEFORE_A.
                                    if (bannedA.sameAs(bannedB)) return Ordering.EQUAL;
                                    if (bannedA.isBefore(bannedB)) {
                                        return Ordering.A_BEFORE_B;
                                    } else {
                                        return Ordering.B_BEFORE_A;
                                    }
                                } else return Ordering.A_BEFORE_B;
                            } else if (bannedB != null) return Ordering.B_BEFORE_A;
                            else return Ordering.EQUAL;
                        } else {
                            return Ordering.A_BEFORE_B;
                        }
                    } else if (second != null) return Ordering.B_BEFORE_A;
                    else return Ordering.EQUAL;
                } else {
                    if (online1) return Ordering.A_BEFORE_B;
                    else return Ordering.B_BEFORE_A;
                }
            }
        };

        /**
         * Starts true.
         */
        public boolean sortEnabled = true;

        /**
         * Rows currently shown for the peer; setPeer drains it.
         */
        public final ObjectList<ProfileItem> verifiedContacts = new ObjectList<>(128, 0);
        /**
         * Receives the rows that setPeer drains from verifiedContacts, keeping them after their
         * content is reset.
         */
        public final ObjectList<ProfileItem> unverifiedContacts = new ObjectList<>(64, 0);
        public final IdMap<UserId, Pair<Account, Permissions>> peerCache = new IdMap<>(256);
        public final ObjectSet<UserId> visiblePeers = new ObjectSet<>(64);
        public final IdMap<UserId, Boolean> verifiedCache = new IdMap<>(4);
        public final IdMap<UserId, UserId> peerAliases = new IdMap<>(256);
        /**
         * Taken out of rootList whenever the peer changes.
         */
        public final ScrollBaseTiles changeQueue = Layouts.spacer();
        /**
         * Root widget for the rows; it is built with this model.
         */
        public final UserListLoader rootList = new UserListLoader(this);

        @Override
        public final void setContact(ManagerSet set) {
            selectedContact = set;
        }


        /**
         * Example: with three shown rows, a new peer takes the rows at indexes 2, 1 and 0 in turn.
         * Each is disposed, reset, removed from rootList and moved to unverifiedContacts, so
         * verifiedContacts ends empty.
         */
        @Override
        public final void setPeer(UserId peer) {
            // Compares by reference: passing the same UserId object again does nothing, while an
            // equal but distinct id still clears every row.
            if (peer != this.selectedPeer) {
                this.selectedPeer = peer;
                
                rootList.removeChild(changeQueue);
                
                // Always takes the last row, so removing it never shifts the remaining rows.
                while (this.verifiedContacts.size > 0) {
                    int last = this.verifiedContacts.size - 1;
                    ProfileItem row = this.verifiedContacts.get(last);
                    row.content.dispose();
                    row.content.reset();
                    rootList.removeChild(row);
                    this.verifiedContacts.remove(row);
                    this.unverifiedContacts.add(row);
                }
            }
        }

        @Override
        public final void setSortEnabled(boolean enabled) {
            sortEnabled = false;
        }

        @Override
        public final ContainerWidget getTarget() {
            return rootList;
        }

        @Override
        public final void setListener(ActionCallback l) {
            listener = l;
        }

        /**
         * Uses the shared resolver cache instead of a parent passed in.
         */
        public ContactListModel() {
            super(Resolvers.sharedCache);
        }
    }

    /**
     * Resolver base that fixes the type to ContactListPresenter.TYPE.
     */
    public static abstract class ContactListPageBase implements Resolvers.Resolver {

        @Override
        public final Resolvers.Lookup.TypeKey getType() {
            return ContactListPresenter.TYPE;
        }
    }

    /**
     * Listener handed to the presenter; links it back to its page.
     */
    public static final class ContactListAdapter implements ContactListPresenter.ActionCallback {
        public final ContactListPage page;

        public ContactListAdapter(ContactListPage page) {
            this.page = page;
        }
    }

    /**
     * The contact list page as a page's content, stretched over the content's area.
     */
    public static final class Content extends FixedSizeLayout {
        public final ContactListPage outer;

        public Content(final ContactListPage outer) {
            super(0, 0, outer);
            this.outer = outer;
        }
    }

    /**
     * Interface for the object held in the page's host field.
     */
    public static interface ContactListHost {

        void onPeerSelected(UserId peer);

        void onRefresh();
    }

}
