/*
 * Wall filter that passes an item only if it is a user whose membership kind falls within the
 * actor role.
 */
package app.session3;

import account.Membership;
import account.UserId;
import app.ids.Wrapper;
import app.security.Role;
import app.wall2.WallComponent;

public final class ActorFilter implements WallComponent.WallFilter {

    public final UserManager store;

    public ActorFilter(final UserManager store) {
        this.store = store;
    }

    @Override
    public final boolean accept(final Wrapper.Holder item, final UserId targetId) {
        final UserId userId = (UserId) item;
        final Membership membership = store.findEntryByTeam(userId);
        // A user with no membership entry yields false instead of throwing.
        return membership != null && Role.ACTOR.includes(membership.kind);
    }
}
