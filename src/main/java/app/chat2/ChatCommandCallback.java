/*
 * Main-thread callback for a sent chat command. A ChatLine response goes into the sync's outbox, a
 * null response is ignored and any other entry is logged. A failure is logged and answered in the
 * outbox with a high-priority I/O error line.
 */
package app.chat2;

import app.chat.message.ChatEntry;
import app.chat.message.ChatLine;
import app.chat.message.TextLine;
import app.chat2.ChatChannel.ChatSync;
import app.log2.Log2;
import app.render4.Callback;

public final class ChatCommandCallback extends Callback.MainThreadCallback<ChatEntry> {

    public final ChatSync sync;

    public ChatCommandCallback(final ChatSync sync) {

        this.sync = sync;
    }

    @Override
    public final void dispatchSuccess(final ChatEntry message) {

        if (message != null) {

            // Only ChatLine entries can go into the outbox; other ChatEntry kinds are logged and
            // dropped.
            if (message instanceof ChatLine) {

                this.sync.outbox.add((ChatLine) message);
            } else {
                Log2.error("Cannot handle chat command response: " + message);
            }

        }
    }

    @Override
    public final void dispatchFailure(final Exception cause) {

        Log2.errorCause("Error sending the chat command.", cause);

        this.sync.outbox.add(TextLine.create(ChatLine.Priority.HIGH,
            "IOErrorSendingTheChatMessage[i18n]: I/O error sending the chat message."));
    }
}
