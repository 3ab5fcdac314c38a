package app.account;

import app.view2.Resolvers;

public final class ChatFactory extends ChatBindings.ChatBindingFactory {

    @Override
    public Resolvers.Lookup createLookup(Resolvers.Cache c) {
        // The binding is created with null as its second argument.
        final ChatBindings.ChatBinding out = new ChatBindings.ChatBinding(c, null);
        return out;
    }
}
