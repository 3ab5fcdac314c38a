package app.account;

import app.view2.Resolvers;

public final class SessionFactory extends ChatState.StateFactory {

    @Override
    public Resolvers.Lookup createLookup(Resolvers.Cache c) {
        // Each call builds a new state bound to the given cache.
        final ChatState.ChatStateImpl out = new ChatState.ChatStateImpl(c);
        return out;
    }
}
