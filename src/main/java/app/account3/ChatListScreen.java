/*
 * Connects a chat list screen to its presenter. The screen gives the presenter a ListCallback
 * bound to itself, and the presenter's TYPE key resolves through ClanListFactory.
 * ChatListPresenter keeps the current group, a UserListRefresher that serves as its render target,
 * and a list that collects ChatListItem controllers. Switching to a different group empties the
 * refresher: each child item has its delegate released and reset, and is then moved into that
 * list.
 */
package app.account3;

import account.Account;
import account.UserId;
import app.daemon.ManagerSet;
import app.ids.Pair;
import app.layout2.ScrollBaseTiles;
import app.security.Permissions;
import app.store2.IdMap;
import app.store2.ObjectList;
import app.store2.ObjectSet;
import app.ui6.Layouts;
import app.view2.Resolvers;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;

public final class ChatListScreen extends ViewDelegate
{
    public static abstract interface ChatListListener {
    }
    public ChatListListener listener;

    /** Listener handed to the presenter by this screen. */
    final class ListCallback implements BaseChatListPresenter.ChatListActionListener {
        /** The screen that handed this callback to its presenter. */
        final ChatListScreen host = ChatListScreen.this;
    }

    /**
     * The presenter receives its callback during construction, so ChatListPresenter's callback
     * field is set as soon as the screen exists.
     */
    public ChatListScreen(BaseChatListPresenter chatPresenter)
    {
        super(chatPresenter);
        chatPresenter.setListener(new ListCallback());
    }

    public static abstract class ChatListFactoryBase implements Resolvers.Resolver {
        @Override
        public final Resolvers.Lookup.TypeKey getType() {
            return BaseChatListPresenter.TYPE;
        }
    }

    public static abstract class BaseChatListPresenter extends ChildLookup {
        public abstract void updateGroup(UserId group);
        public abstract void setListener(ListCallback listener);
        public abstract void setChannel(ManagerSet channel);
        public static abstract interface ChatListActionListener {
        }
        /**
         * Resolving this key creates a ClanListFactory; ChatListFactoryBase reports this same key
         * from getType.
         */
        public static final Resolvers.Lookup.TypeKey TYPE = new Resolvers.Lookup.TypeKey() {
            @Override
            public final Resolvers.Resolver createResolver() {
                return new ClanListFactory();
            }
        };
        public BaseChatListPresenter(Resolvers.Cache cache) {
            super(cache);
        }
    }

    public static final class ChatListPresenter extends BaseChatListPresenter {

        public BaseChatListPresenter.ChatListActionListener callback;
        public ManagerSet channel;
        /**
         * Receives the ChatListItem controllers that updateGroup detaches from the refresher.
         */
        public final ObjectList<ChatListItem> items = new ObjectList<>(64, 0);
        public final IdMap<UserId,Pair<Account,Permissions>> cache4 = new IdMap<>(256);
        public final ObjectSet<UserId> dirty = new ObjectSet<>(64);
        public final IdMap<UserId,Boolean> flags = new IdMap<>(4);
        public UserId group;
        public final ScrollBaseTiles layout = Layouts.spacer();
        /**
         * The refresher is built with this presenter and is the widget returned by getTarget.
         */
        public final UserListRefresher adapter = new UserListRefresher(this);

        public ChatListPresenter() {
            super(Resolvers.sharedCache);
        }

        @Override
        public final void updateGroup(UserId group) {
            // Compares by reference, so passing the same UserId object again does nothing, while
            // an equal but distinct object still clears the list.
            if(group != this.group)
            {
                this.group = group;
                {
                    // The spacer layout is removed before the loop, which casts every remaining
                    // child to ChatListItem.
                    adapter.removeChild(layout);
                    // Always takes the last child, so each pass shortens the list from the tail,
                    // and the loop stops once the refresher has no children. Each delegate is
                    // released, then reset, before its controller is detached and stored in items.
                    while(adapter.children.size > 0)
                    {
                        ChatListItem controller = (ChatListItem) adapter.childAt(adapter.children.size-1);
                        controller.delegate.release();
                        controller.delegate.reset();
                        adapter.removeChild(controller);
                        items.add(controller);
                    }
                }
            }
        }

        @Override
        public final ContainerWidget getTarget() {
            return adapter;
        }

        @Override
        public final void setListener(ListCallback listener) {
            callback = listener;
        }

        @Override
        public final void setChannel(ManagerSet channel) {
            this.channel = channel;
        }
    }
}
