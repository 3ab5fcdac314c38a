package app.factory;

import app.account.ChatList;
import app.view2.Resolvers;

/**
 * Builds a new ChatListImpl from the given cache on each call.
 */
public final class ViewFactory27 extends ChatList.ChatListTypeBase {
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new ChatList.ChatListImpl(cache);
    }
}
