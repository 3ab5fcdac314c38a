/*
 * Resolver that builds InviteContent on the cache it is given, unlike InviteTypeFactory.
 */
package app.chat;

import app.view2.Resolvers;

public final class InviteViewFactory
        extends InvitePresenter.InviteTypeBase {

    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new InvitePresenter.InviteContent(cache);
    }
}
