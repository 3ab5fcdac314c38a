/*
 * Base for list screen resolvers; getType always answers ListScreenBase.TYPE.
 */
package app.game3;

import app.view2.Resolvers;

public abstract class ListFactoryBase implements Resolvers.Resolver {

    @Override
    public final Resolvers.Lookup.TypeKey getType() {
        return ListScreenBase.TYPE;
    }
}
