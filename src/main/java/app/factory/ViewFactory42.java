/*
 * Returns a new InvitePresenter.InviteContent per resolve2 call, constructed from the cache alone.
 */
package app.factory;

import app.chat.InvitePresenter;
import app.view2.Resolvers;

public final class ViewFactory42 extends InvitePresenter.InviteTypeBase {
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new InvitePresenter.InviteContent(cache);
    }
}
