/*
 * Resolver that returns a new ChatListItem.ItemPresenter on each call, without using the cache.
 */
package app.account3;

import app.view2.Resolvers;

public final class ChatSettingsFactory
    extends ChatListItem.ItemFactoryBase
{
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache r) {
        return new ChatListItem.ItemPresenter();
    }
}
