/*
 * Builds a new ChatState.ChatStateImpl from the given cache on each call, and the factory holds no
 * state.
 */
package app.factory;

import app.account.ChatState;
import app.view2.Resolvers;

public final class ViewFactory41 extends ChatState.ChatStateBase {
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new ChatState.ChatStateImpl(cache);
    }
}
