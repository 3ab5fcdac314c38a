/*
 * Resolver whose resolve2 builds a new ChatStateImpl on the given cache for each call.
 */
package app.account;

import app.view2.Resolvers;

public final class SessionFactory extends ChatState.ChatStateBase {

    @Override
    public Resolvers.Lookup resolve2(Resolvers.Cache c) {
        final ChatState.ChatStateImpl out = new ChatState.ChatStateImpl(c);
        return out;
    }
}
