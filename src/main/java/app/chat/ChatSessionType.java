/*
 * Resolves ChatBridge.TYPE by creating a ChatModule.ChatSession bound to Resolvers.sharedCache.
 */
package app.chat;

import app.view2.Resolvers;

public final class ChatSessionType
extends ChatModule.ChatItemType {
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new ChatModule.ChatSession(Resolvers.sharedCache);
    }
}
