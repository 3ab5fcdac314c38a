package app.chat.ui;

import app.view2.Resolvers;

/**
 * Resolver that builds a ChatView.ChatViewPanel for the shared cache.
 */
public final class ChatRendererFactory extends ChatView.ChatViewFactory {
    @Override public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new ChatView.ChatViewPanel(cache);
    }
}
