/*
 * Base resolver that reports MessagePanelBase.TYPE as its key and leaves construction to
 * subclasses.
 */
package app.awards;

import app.view2.Resolvers;

public abstract class MessagePanelBaseFactory implements Resolvers.Resolver {
    @Override
    public final Resolvers.Lookup.TypeKey getType() {
        return MessagePanelBase.TYPE;
    }
}
