/*
 * Type key whose resolver is a new InviteViewFactory on each createResolver call.
 */
package app.chat;

import app.view2.Resolvers;

public final class InviteTypeProvider
        extends Resolvers.Lookup.TypeKey {
    @Override
    public final Resolvers.Resolver createResolver() {
        return new InviteViewFactory();
    }
}
