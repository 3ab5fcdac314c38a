/*
 * Base resolver whose type key is always OverlayScreen.TYPE, since getType is final; subclasses
 * only decide what resolving produces.
 */
package app.awards;

import app.view2.Resolvers.Lookup;
import app.view2.Resolvers.Resolver;

public abstract class AbstractItemFactory
    implements Resolver
{

    protected AbstractItemFactory()
    {
    }

    @Override
    public final Lookup.TypeKey getType()
    {
        return OverlayScreen.TYPE;
    }
}
