package app.factory;

import app.account.ChatContainer;
import app.view2.Resolvers;

/**
 * Builds a new ChatContainerImpl from the given cache on every resolve2 call.
 */
public final class ViewFactory37 extends ChatContainer.ChatContainerType {
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new ChatContainer.ChatContainerImpl(cache);
    }
}
