package app.chat.ui;

import app.view2.Resolvers;

/**
 * Resolver that builds a ChatScreen.ChatView for the shared cache.
 */
public final class ChatRendererFactory extends ChatScreen.ChatViewFactory {
    @Override public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new ChatScreen.ChatView(cache);
    }
}
