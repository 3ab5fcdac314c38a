package app.chat;

import app.view2.Resolvers;

public final class ChatSessionType
extends ChatModule.ChatItemType {
    @Override
    public final Resolvers.Lookup resolve(Resolvers.Cache cache) {
        return new ChatModule.ChatSession(Resolvers.sharedCache);
    }
}
