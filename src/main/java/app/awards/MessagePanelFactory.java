/*
 * Type key behind MessagePanelBase.TYPE; each createResolver call returns a new
 * VictoriesScreenFactory.
 */
package app.awards;

import app.view2.Resolvers;

public final class MessagePanelFactory extends Resolvers.Lookup.TypeKey {
    @Override
    public final Resolvers.Resolver createResolver() {
        return new VictoriesScreenFactory();
    }
}
