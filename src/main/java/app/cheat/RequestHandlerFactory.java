/*
 * Descriptor subclass whose resolve2 wraps the given cache in a UserRelationsWindow lookup.
 */
package app.cheat;

import app.view2.Resolvers;

public final class RequestHandlerFactory extends UserRelationsModule.ComponentDescriptor {
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        // A fresh window is built on each call; none is kept or reused.
        return new UserRelationsModule.UserRelationsWindow(cache);
    }
}
