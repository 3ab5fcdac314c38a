/*
 * Resolver that builds an InputScreenModule.InputScreenSession on Resolvers.sharedCache, passing
 * null as its second argument.
 */
package app.chat;

import app.view2.Resolvers;

public final class InputSessionType
extends InputScreenModule.InputItemType {
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new InputScreenModule.InputScreenSession(Resolvers.sharedCache, null);
    }
}
