/*
 * Resolver that builds InviteContent on Resolvers.sharedCache, whatever cache is passed in.
 */
package app.chat;

import app.view2.Resolvers;

public final class InviteTypeFactory
        extends InvitePresenter.InviteTypeBase {

    @Override
    public final Resolvers.Lookup resolve2(
            Resolvers.Cache cache) {
        // Create our content instance
        return new InvitePresenter.InviteContent(Resolvers.sharedCache);
    }
}
