/*
 * Chat channel state and polling. ChatChannel forwards to a ChatModule and owns a ChatSync. Each
 * call to update starts at most one timestamp sync at a time and requests the connected users when
 * their reload is due. Results arrive through cached main-thread callbacks. ChatSyncCallback
 * appends lines to the outbox, tracks joins and leaves in users and moves the cursor;
 * UsersListCallback replaces the users set. reload only resets usersReloadAt, so the list is
 * fetched on the next update.
 */
package app.chat2;

import account.UserId;
import app.chat.message.ChatEntry;
import app.chat.message.ChatLine;
import app.chat.message.TextLine;
import app.ids.Wrapper;
import app.log2.Log2;
import app.network.CachingManager;
import app.network.ForwardingManager;
import app.render4.Callback;
import app.render4.VoidCallback;
import app.rpc.RequestApi;
import app.standings.GameId;
import app.store2.ObjectDeque;
import app.store2.ObjectSet;
import app.time.Session;

/**
 * Chat channel on top of a {@link ChatModule}, holding its {@link ChatSync} state.
 */
public final class ChatChannel<C extends Wrapper.Holder> extends ForwardingManager {

    /**
     * Set from the constructor's game id and sent with every sync and users-list request.
     */
    public final C        chatModule;

    public final String   chatName;

    /**
     * When true, a sync feed with its flag set also logs a miss warning.
     */
    public final boolean  isPublic;

    public final boolean  isReadOnly;

    public final ChatSync<C> sync;

    public ChatChannel(
            final ChatModule<C> manager,
            final GameId gameId,
            final String name,
            final boolean isPublic,
            final boolean isReadOnly) {
        super(manager);

        this.chatModule = (C) gameId;
        this.chatName = name;

        this.isPublic = isPublic;
        this.isReadOnly = isReadOnly;

        this.sync = new ChatSync<>(this);
    }

    // Forwarding Manager //////////////////////////////////////////////////////

    @Override
    public final CachingManager getDelegate() {
        // base is the ChatModule given to the constructor; ChatSync.update casts it back to reach
        // the RequestApi.
        return (ChatModule<C>) base;
    }

    /**
     * Marks the channel's user list as due for a reload at once and reports success.
     */
    public final void reload(final VoidCallback callback) {
        // Long.MIN_VALUE is at or below any time, so the next update passes usersReloadAt <= now
        // and requests the list. The callback reports success at once, before the list arrives.
        this.sync.usersReloadAt = Long.MIN_VALUE;
        callback.onSuccess();
    }

    // ChatSync ////////////////////////////////////////////////////////////////

    /**
     * Chat sync state; its callbacks feed chat lines into the {@link #outbox}.
     */
    public final static class ChatSync<C extends Wrapper.Holder> implements ChatSyncListener {

        public final ChatChannel<C> channel;

        /**
         * Takes sync lines, command and message responses, and the error, stall and restore
         * notices from the callbacks.
         */
        public final ObjectDeque outbox;

        /**
         * Replaced as a whole by each users-list load; between loads, StatLine sync entries add
         * their target and NormLine entries remove theirs.
         */
        public final ObjectSet<UserId> users;

        public boolean usersLoaded;

        /**
         * update requests the user list once now reaches this value. Long.MIN_VALUE means at once,
         * and Long.MAX_VALUE means no reload is scheduled.
         */
        public long usersReloadAt;

        public int connectedCount;

        /**
         * Set when a sync ends, whether it succeeded or failed; the next sync is due SYNC_MILLIS
         * after it.
         */
        public long lastSyncTime;

        /**
         * Set by a failed sync so that the next update retries without waiting for SYNC_MILLIS.
         */
        public boolean syncPending;

        /**
         * Set to each feed's timestamp. While it is still Long.MIN_VALUE, update sends false as
         * the last request argument.
         */
        public long syncCursor;

        /**
         * True while a sync is in flight; both sync callback outcomes clear it, so update never
         * overlaps two syncs.
         */
        public boolean syncing;

        // Cached callbacks.

        public final ChatCommandCallback commandCallback = new ChatCommandCallback(this);

        public final ChatMessageCallback messageCallback = new ChatMessageCallback(this);

        public final UsersListCallback<C> usersCallback;

        public final ChatSyncCallback<C> syncCallback;

        public ChatSync(final ChatChannel<C> channel) {
            // Picture and audio send callbacks; created but not kept.
            new Callback.MainThreadCallback<ChatEntry>() {
                @Override
                public final void dispatchFailure(final Exception cause) {
                    Log2.errorCause("Error sending the chat picture.", cause);
                    ChatSync.this.outbox.add(TextLine.create(ChatLine.Priority.HIGH,
                            "IOErrorSendingTheChatMessage[i18n]: I/O error sending the chat message."));
                }

                @Override
                public final void dispatchSuccess(final ChatEntry message) {
                    if (message != null) {
                        if (message instanceof ChatLine) {
                            ChatSync.this.outbox.add((ChatLine) message);
                        } else {
                            Log2.error("Cannot handle chat picture response: " + message);
                        }
                    }
                }
            };
            new Callback.MainThreadCallback<ChatEntry>() {
                @Override
                public final void dispatchFailure(final Exception cause) {
                    Log2.errorCause("Error sending the chat audio.", cause);
                    ChatSync.this.outbox.add(TextLine.create(ChatLine.Priority.HIGH,
                            "IOErrorSendingTheChatMessage[i18n]: I/O error sending the chat message."));
                }

                @Override
                public final void dispatchSuccess(final ChatEntry message) {
                    if (message != null) {
                        if (message instanceof ChatLine) {
                            ChatSync.this.outbox.add((ChatLine) message);
                        } else {
                            Log2.error("Cannot handle chat audio response: " + message);
                        }
                    }
                }
            };

            // These two callbacks are built before channel and outbox are assigned; their
            // constructors only keep this reference and read the fields later, when results
            // arrive.
            this.usersCallback = new UsersListCallback<>(this);
            this.syncCallback = new ChatSyncCallback<>(this);

            this.channel = channel;
            this.outbox = new ObjectDeque(128);

            this.users = new ObjectSet<>(512);
            this.usersLoaded = false;
            this.usersReloadAt = Long.MIN_VALUE;

            this.connectedCount = 0;
            // Starting at now delays the first sync by SYNC_MILLIS, since syncPending starts
            // false.
            this.lastSyncTime = Session.now();
            this.syncPending = false;
            this.syncCursor = Long.MIN_VALUE;
            this.syncing = false;
        }

        /**
         * A sync is due this long after the last one ended.
         */
        public static final long SYNC_MILLIS = 2000L;

        /**
         * Polls the channel while it is shown: one sync at a time, from the cursor, when a retry is
         * pending or the last sync is SYNC_MILLIS old, and the connected users when their reload is
         * due. The callbacks put what comes back into the outbox.
         */
        public final void update() {
            // The channel's delegate must be a ChatModule; its service issues both requests.
            final RequestApi api = ((ChatModule<C>) this.channel.getDelegate()).getService();
            final long now = Session.now();
            // For example, if the last sync ended at 10000 and now is 11500, then 1500 < 2000 and
            // no sync starts unless a retry is pending; at 12000 one starts.
            if (!this.syncing && (this.syncPending || now - this.lastSyncTime >= SYNC_MILLIS)) {
                // Set before the call so no second sync starts until a callback clears it.
                this.syncing = true;
                api.updateTimestamp(this.syncCallback, this.channel.chatModule, this.syncCursor, this.syncCursor != Long.MIN_VALUE);
            }
            if (this.usersReloadAt <= now) {
                // Set to MAX_VALUE before the request so later updates don't ask again while the
                // list loads; the users callback decides the next reload time.
                this.usersReloadAt = Long.MAX_VALUE;
                api.listEntries(this.usersCallback, this.channel.chatModule);
            }
        }
    }
}
