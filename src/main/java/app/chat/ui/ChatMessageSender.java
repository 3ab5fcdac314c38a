package app.chat.ui;

import app.chat2.ChatChannel;
import app.chat2.ChatModule;
import app.ids.Wrapper;
import app.rpc.RequestApi;

/**
 * Routes text from the chat view to the request API of the module behind the view's channel;
 * replies come back through the channel's sync.
 */
public final class ChatMessageSender implements ChatView.ChatViewControl.Listener {
    public final ChatView owner;

    public ChatMessageSender(ChatView owner) {
        this.owner = owner;
    }

    /**
     * A null text is silently dropped; a missing channel only logs an error, so nothing is sent
     * after disposal.
     */
    @Override public final void sendText(String text) {
        ChatChannel.ChatSync sync = this.owner.source;
        if (sync != null) {
            if (text != null) {
                ChatModule module = (ChatModule) sync.channel.getDelegate();
                RequestApi api = module.getService();
                Wrapper.Holder key = sync.channel.chatModule;
                api.sendMessage(sync.messageCallback, key, null, text);
            }
        } else {
            this.owner.addSystemMessage("Error: chat is already disposed!");
        }
    }

    /**
     * Same as sendText, with the tag put in front of the text.
     */
    @Override public final void sendTextWithTag(String text, String tag) {
        ChatChannel.ChatSync sync = this.owner.source;
        if (sync != null) {
            if (text != null) {
                ChatModule module = (ChatModule) sync.channel.getDelegate();
                RequestApi api = module.getService();
                Wrapper.Holder key = sync.channel.chatModule;
                api.sendMessage(sync.messageCallback, key, null, tag + " " + text);
            }
        } else {
            this.owner.addSystemMessage("Error: chat is already disposed!");
        }
    }
}
