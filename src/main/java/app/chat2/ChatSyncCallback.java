/*
 * Handles each timestamp sync result for a ChatSync. Success resets failureCount and clears
 * syncing and syncPending. It moves the cursor to the feed timestamp, applies join and leave
 * entries to users, and appends every chat line to the outbox. The first success also posts the
 * connected-user count and, if the settings have a clan, an @clan hint. Each failure counts up,
 * posts a stall notice on the third in a row, and sets syncPending so that the next update
 * retries.
 */
package app.chat2;

import app.chat.message.ChatEntry;
import app.chat.message.ChatLine;
import app.chat.message.ChatLog;
import app.chat.message.NormLine;
import app.chat.message.StatLine;
import app.chat.message.TextLine;
import app.chat2.ChatChannel.ChatSync;
import app.ids.Wrapper;
import app.log2.Log2;
import app.render4.Callback;
import app.time.Session;
import markup.Translations;

/**
 * Receives chat sync results and feeds them into the sync's outbox.
 *
 * @param <C> the channel's holder type.
 */
public final class ChatSyncCallback<C extends Wrapper.Holder> extends Callback.MainThreadCallback<ChatLog> {

    public final ChatSync<C> sync;

    /**
     * Counts failures in a row. At 3 or more the chat counts as stalled, and the next success
     * posts a restored notice.
     */
    public int failureCount;

    /**
     * True until the first successful sync, the only time the greeting lines are added.
     */
    public boolean firstSync;

    public ChatSyncCallback(final ChatSync<C> sync) {

        this.sync = sync;

        this.firstSync = true;
        this.failureCount = 0;
    }

    @Override
    public final void dispatchSuccess(final ChatLog feed) {
        ChatSync<?> sync = this.sync;

        if (this.firstSync) {
            // Connection info messages.

            this.firstSync = false;

            sync.outbox.add(TextLine.create(ChatLine.Priority.STAT,
                    Translations.debugFormat("ConnectedUsersX[i18n]: Connected Users: {0}", feed.count)));

            TextLine message = null;

            // Reads the settings of the channel's base, which must be a ChatModule.
            if (((ChatModule<?>) sync.channel.base).settings.hasClan()) {
                message = TextLine.create(ChatLine.Priority.STAT,
                        Translations.translate("ChatOptionAvailableAtClanMessage[i18n]: Available: @clan <message>"));
            }

            if (message != null) {
                sync.outbox.add(message);
            }

        }

        // For example, the third failure posts the stall notice; the following success sees 3,
        // posts the restored notice and then resets the count to 0.
        if (this.failureCount >= 3) {
            // Was in "stall" state. Send a notification.

            sync.outbox.add(TextLine.create(ChatLine.Priority.HIGH,
                "ChatIORestoredSML[i18n]: Chat I/O Restored :-D"));
        }

        // Reset "stall" indicator.
        this.failureCount = 0;

        if (sync.channel.isPublic && feed.flag) {
            Log2.warn("Chat Sync: miss encountered, i.e. we re-load the connected users list.");
        }

        // Schedule a reload of the connected users list.
        if (feed.flag) {
            // A flagged feed marks the users list stale and sets its reload 10000 ms ahead, which
            // a later update picks up.
            sync.usersLoaded = false;
            sync.usersReloadAt = Session.now() + 10000L;
        }

        // Null entries count as empty. StatLine adds its target to users and NormLine removes it,
        // and both still go to the outbox like any other ChatLine.
        for (int i = 0, s = feed.entries != null ? feed.entries.size : 0; i < s; i++) {
            ChatEntry message = feed.entries.get(i);

            if (message instanceof ChatLine) {
                if (message instanceof StatLine) {
                    sync.users.add(((StatLine) message).target);
                } else if (message instanceof NormLine) {
                    sync.users.remove(((NormLine) message).target);
                }

                sync.outbox.add((ChatLine) message);
            } else {
                Log2.error("Cannot handle chat sync entry: " + message);
            }
        }

        // The next sync continues from this timestamp; unless it is Long.MIN_VALUE, update now
        // sends true as the last argument.
        sync.syncCursor = feed.timestamp;
        sync.connectedCount = feed.count;

        sync.lastSyncTime = Session.now();

        sync.syncPending = false;
        sync.syncing = false;
    }

    @Override
    public final void dispatchFailure(final Exception cause) {

        Log2.getLogger().errorValue(cause, "Error syncing the chat: {0}");

        this.failureCount += 1;

        // Uses == rather than >= so the stall notice is posted once per run of failures.
        if (this.failureCount == 3) {
            // Send a "stall" notification.

            this.sync.outbox.add(TextLine.create(ChatLine.Priority.HIGH,
                "ErrorChatIOBorkedSML[i18n]: Error: Chat I/O Borked :-("));
        }

        this.sync.lastSyncTime = Session.now();

        // syncPending makes the next update retry at once instead of waiting SYNC_MILLIS.
        this.sync.syncPending = true;
        this.sync.syncing = false;
    }
}
