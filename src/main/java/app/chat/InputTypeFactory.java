/*
 * Type key whose resolver is an InputSessionType, which builds input screen sessions.
 */
package app.chat;

import app.view2.Resolvers;

public final class InputTypeFactory
extends Resolvers.Lookup.TypeKey {
    @Override
    public final Resolvers.Resolver createResolver() {
        return new InputSessionType();
    }
}
