package app.chat.ui;

import app.chat2.ChatChannel;
import app.chat2.ChatModule;
import app.chat2.ChatSession;
import app.ids.Wrapper;
import app.rpc.RequestApi;

/**
 * Routes text from the chat view to the request API; assumes the session is a
 * ChatModule.ActiveSession and its channel a ChatChannel, otherwise the casts throw.
 */
public final class ChatMessageSender implements ChatScreen.ChatViewBase.Listener {
    public final ChatScreen owner;

    public ChatMessageSender(ChatScreen owner) {
        this.owner = owner;
    }

    /**
     * A null text is silently dropped; a missing session only logs an error, so nothing is sent
     * after disposal.
     */
    @Override public final void sendText(String text) {
        ChatSession ch = this.owner.chatSession;
        if (ch != null) {
            ChatModule.ActiveSession session = (ChatModule.ActiveSession) ch;
            if (text != null) {
                ChatModule module = session.module;
                RequestApi api = (RequestApi) ((ChatChannel) module.channel).api;
                Wrapper.Key key = module.key;
                api.sendMessage(session.channelId, key, text);
            }
        } else {
            this.owner.logError("Error: chat is already disposed!");
        }
    }

    /**
     * Same as sendText, but goes through sendTeamMessage with the tag; a null tag is passed
     * through unchanged.
     */
    @Override public final void sendTextWithTag(String text, String tag) {
        ChatSession ch = this.owner.chatSession;
        if (ch != null) {
            ChatModule.ActiveSession session = (ChatModule.ActiveSession) ch;
            if (text != null) {
                ChatModule module = session.module;
                RequestApi api = (RequestApi) ((ChatChannel) module.channel).api;
                Wrapper.Key key = module.key;
                api.sendTeamMessage(session.channelId, key, text, tag);
            }
        } else {
            this.owner.logError("Error: chat is already disposed!");
        }
    }
}
