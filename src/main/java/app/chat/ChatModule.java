/*
 * Shows one discussion as a vertical list of chat rows, refreshed from the discussion's cached
 * conversation list. ChatModule wraps a ChatBridge whose concrete form, ChatSession, holds the
 * account, user and discussion set through its setters, a pool of reusable ChatItem rows, a
 * placeholder text and the SyncTask box that serves as its widget. On each updateHover, SyncTask
 * asks for a refresh when the data is stale. Once synced it rebuilds the rows and marks the
 * conversation read; before that it shows the placeholder. Passing null to setChannel empties the
 * box and pools every row.
 */
package app.chat;

import account.UserId;
import app.daemon.ManagerSetImpl;
import app.daemon.ManagerSet;
import graphics.FrameEvent;
import app.font.StyleParser;
import app.menu3.PlainText;
import app.notes.rpc.NoteRpcApi;
import app.render4.RenderThreadCheck;
import app.render4.VoidCallback;
import app.social.Contact;
import app.social.Conversation;
import app.social.TopicRef;
import app.social.UserRef;
import app.store2.ObjectList;
import app.util.CommonUtils;
import app.talk.DoneCallback;
import app.talk.MailModule;
import app.talk.TalkManager;
import app.time.Session;
import app.ui6.Layouts;
import app.view2.Resolvers;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;

/**
 * Delegate view around a ChatBridge; it registers an empty bridge listener at construction, and
 * its own listener field is only stored.
 */
public final class ChatModule extends ViewDelegate<ChatModule.ChatBridge> {
public ChatModule.ChatModuleListener listener;

public ChatModule(ChatBridge bridge) {
    super(bridge);
    bridge.setListener(new ChatBridge.ChatBridgeListener() {
    });
}

public abstract static interface ChatModuleListener {
}

public abstract static class ChatBridge
extends ViewDelegate.ChildLookup {
    /**
     * Key by which a Resolvers cache finds this bridge type; its resolver, ChatSessionType, builds
     * a ChatSession.
     */
    public static final Resolvers.Lookup.TypeKey TYPE = new Resolvers.Lookup.TypeKey() {
        @Override
        public final Resolvers.Resolver createResolver() {
            return new ChatSessionType();
        }
    };

    /**
     * Implementations return the current discussion's entry id, or null when no discussion is set.
     */
    public abstract TopicRef getSessionKey();

    public abstract void setAccount(ManagerSet manager);

    public abstract void setChannel(TalkManager.DiscussionState discussion);

    public abstract void setConnection(UserId user);

    public abstract void setListener(ChatBridgeListener listener);

    public ChatBridge(Resolvers.Cache cache) {
        super(cache);
    }

    public static abstract interface ChatBridgeListener {
    }

}

/**
 * Base resolver that reports ChatBridge.TYPE as its key, so subclasses only supply the object they
 * create.
 */
public static abstract class ChatItemType
implements Resolvers.Resolver {
    @Override
    public final Resolvers.Lookup.TypeKey getType() {
        return ChatBridge.TYPE;
    }
}

/**
 * SyncTask reads manager and user while building rows without checking them for null, so
 * setAccount and setConnection are expected to be called before the discussion reports synced.
 */
public static final class ChatSession
extends ChatModule.ChatBridge {
    public ManagerSet manager;
    public UserId user;
    public TalkManager.DiscussionState discussion;
    public ChatBridge.ChatBridgeListener listener;
    /**
     * Pool of detached rows: rows removed from syncTask are reset and pushed onto its end, and new
     * rows are taken from that end before any row is created.
     */
    public final ObjectList<ChatItem> items;
    /**
     * Placeholder kept in syncTask while the discussion is not synced; a non-null parent means it
     * is currently attached.
     */
    public final PlainText text;
    public final SyncTask syncTask;

    public ChatSession(Resolvers.Cache cache) {
        super(cache);
        this.items = new ObjectList<>(16, 0);
        StyleParser style = (StyleParser)this.resolveType();
        this.text = new PlainText(CommonUtils.createThird(style, style), null);
        this.syncTask = new SyncTask(this);
    }

    @Override
    public final TopicRef getSessionKey() {
        TalkManager.DiscussionState discussionState;
        TalkManager.DiscussionState discussionState2 = discussionState = this.discussion;
        if (discussionState2 != null) {
            return discussionState.entryId;
        }
        return null;
    }

    @Override
    public final void setAccount(ManagerSet manager) {
        this.manager = manager;
    }

    @Override
    public final void setChannel(TalkManager.DiscussionState discussion) {
        // Clearing the channel detaches the placeholder and pools all rows, which leaves the box
        // empty until a new discussion is set.
        if (discussion == null) {
            this.discussion = null;
            // removeChild is called only when the text is attached, because it may already be out
            // of the box.
            if (this.text.parent != null) {
                this.syncTask.removeChild(this.text);
            }
            // return every row to the pool
            while (this.syncTask.children.size > 0) {
                ChatItem chatItem = (ChatItem)this.syncTask.childAt(this.syncTask.children.size - 1);
                ((ChatItem.ChatItemBridge)chatItem.bridge).reset();
                this.syncTask.removeChild(chatItem);
                this.items.add(chatItem);
            }
            return;
        }
        // A new discussion is only stored here; the rows for it are built on the next updateHover.
        this.discussion = discussion;
    }

    @Override
    public final void setConnection(UserId user) {
        this.user = user;
    }

    /**
     * The SyncTask box is the widget this bridge exposes.
     */
    @Override
    public final ContainerWidget getTarget() {
        return this.syncTask;
    }

    @Override
    public final void setListener(ChatBridge.ChatBridgeListener chatModuleBridgeListener) {
        this.listener = chatModuleBridgeListener;
    }
}

public static final class SyncTask
extends Layouts.VerticalSpannedBox {
    public final ChatSession session;

    public SyncTask(ChatSession chatModuleSession) {
        super(128);
        this.session = chatModuleSession;
    }

    /**
     * Does all the syncing of rows with the discussion on each hover update; nothing happens while
     * no discussion is set.
     */
    @Override
    public final void updateHover(FrameEvent frameEvent) {
        super.updateHover(frameEvent);
        TalkManager.DiscussionState discussionState = this.session.discussion;
        if (discussionState != null) {
            boolean stale;
            synchronized (discussionState.lock) {
                // Stale means no callbacks are pending and the last sync is more than 12000 units
                // old, or more than 42000 after a failure. For example, with now at 50000 and
                // lastSyncTime at 30000, a healthy discussion is 20000 old and refreshes, while a
                // failed one waits. The three fields are read together under the discussion's
                // lock.
                stale = discussionState.pendingCallbacks == null && discussionState.lastSyncTime < Session.now() - 12000L - (discussionState.failed ? 30000L : 0L);
            }
            if (stale) {
                // The stale case only adds VoidCallback.DEFAULT; the rebuild below goes on with
                // whatever is cached now.
                discussionState.addCallback(VoidCallback.DEFAULT);
            }
            ChatSession chatSession = this.session;
            // Once synced, the placeholder is dropped and the row count is made equal to the
            // cached list size.
            if (chatSession.discussion.synced) {
                if (chatSession.text.parent != null) {
                    chatSession.syncTask.removeChild(chatSession.text);
                }
                discussionState = this.session.discussion;
                RenderThreadCheck.check();
                // The long list size is narrowed to int so it can be compared with the child
                // count.
                int count = (int)(long)discussionState.cache.list.size;
                // trim surplus rows back into the pool
                while (count < this.session.syncTask.children.size) {
                    ChatItem chatItem = (ChatItem)this.session.syncTask.childAt(this.session.syncTask.children.size - 1);
                    ((ChatItem.ChatItemBridge)chatItem.bridge).reset();
                    this.session.syncTask.removeChild(chatItem);
                    this.session.items.add(chatItem);
                }
                // add rows, reusing pooled ones first
                while (count > this.session.syncTask.children.size) {
                    ChatItem chatItem;
                    if (this.session.items.size > 0) {
                        chatItem = this.session.items.removeAt(this.session.items.size - 1);
                    } else {
                        // A fresh row gets its bridge from the session's resolver and its own
                        // EntryListener; pooled rows keep the listener they already had.
                        chatItem = new ChatItem((ChatItem.ChatItemBridge)this.session.resolve(ChatItem.ChatItemBridge.TYPE));
                        chatItem.listener = new EntryListener();
                    }
                    this.session.syncTask.addLastChild(chatItem, false);
                }
                // Row i is refilled from conversation i, so pooled rows show current content after
                // their reset.
                for (int i = 0; i < count; ++i) {
                    discussionState = this.session.discussion;
                    RenderThreadCheck.check();
                    Conversation conversation = discussionState.cache.get(i);
                    ChatItem chatItem = (ChatItem)this.childAt(i);
                    // fromUser is true when the session user sent the message; toSelf is true when
                    // the account's principal is its recipient.
                    boolean fromUser = this.session.user.equals(conversation.sender);
                    boolean toSelf = ((ManagerSetImpl)this.session.manager).network.userManager.getPrincipal().equals(conversation.recipient);
                    discussionState = this.session.discussion;
                    RenderThreadCheck.check();
                    UserRef userRef = discussionState.outgoingSummary;
                    ((ChatItem.ChatItemBridge)chatItem.bridge).applySession(conversation, fromUser, toSelf, userRef);
                }
                boolean hasUnread = false;
                discussionState = this.session.discussion;
                RenderThreadCheck.check();
                Contact contact = discussionState.getTalkManager().findEntry(discussionState.entryId);
                if (contact != null) {
                    // Counts as unread when the contact's timestamp value is positive, or when its
                    // owner is the same user as lastSeen.
                    hasUnread = contact.timestamp > 0L || contact.owner != null && contact.owner.sameUser(contact.lastSeen);
                }
                if (hasUnread) {
                    // mark the conversation as read
                    discussionState = this.session.discussion;
                    RenderThreadCheck.check();
                    TopicRef topicRef = discussionState.entryId;
                    TalkManager talkManager = discussionState.getTalkManager();
                    Contact entry = talkManager.findEntry(topicRef);
                    // The entry is fetched again and the unread condition checked again before any
                    // state changes.
                    if (entry != null && (entry.timestamp > 0L || entry.owner != null && entry.owner.sameUser(entry.lastSeen))) {
                        UserRef owner = entry.owner;
                        long readCount = entry.timestamp;
                        RenderThreadCheck.check();
                        Contact target = talkManager.findEntry(topicRef);
                        target.lastSeen = owner;
                        // The local entry gets lastSeen = owner and its timestamp lowered by the
                        // captured count, so 3 becomes 0. The same owner and count are then sent
                        // through saveNote with a no-op callback.
                        target.timestamp -= readCount;
                        MailModule mailModule = (MailModule)talkManager.base;
                        DoneCallback doneCallback = new DoneCallback(VoidCallback.DEFAULT);
                        UserId user = talkManager.userId;
                        UserId sessionKey = talkManager.getPrincipal();
                        ((NoteRpcApi)mailModule.delegate).saveNote(doneCallback, topicRef, user, sessionKey, owner, readCount);
                    }
                }
                return;
            }
            // Not yet synced: if the placeholder is absent, every row is pooled and the
            // placeholder added; if it is already present, nothing changes from frame to frame.
            if (chatSession.text.parent == null) {
                while (this.session.syncTask.children.size > 0) {
                    ChatItem chatItem = (ChatItem)this.session.syncTask.childAt(this.session.syncTask.children.size - 1);
                    ((ChatItem.ChatItemBridge)chatItem.bridge).reset();
                    this.session.syncTask.removeChild(chatItem);
                    this.session.items.add(chatItem);
                }
                this.session.syncTask.addLastChild(this.session.text, true);
            }
        }
    }

    /**
     * Listener attached to each newly created row; it adds no behaviour of its own.
     */
    public final class EntryListener
    implements ChatItem.ChatItemListener {
    }
}

}
