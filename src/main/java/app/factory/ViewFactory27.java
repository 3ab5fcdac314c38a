/*
 * Creates a fresh ChatItem.ChatItemView from the given cache whenever resolve2 is called.
 */
package app.factory;

import app.chat.ChatItem;
import app.view2.Resolvers;

public final class ViewFactory27 extends ChatItem.ChatItemType {
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new ChatItem.ChatItemView(cache);
    }
}
