/*
 * Base resolver that fixes the type key to AwardsViewBase.factoryType; subclasses only decide what
 * object resolving produces.
 */
package app.awards;

import app.view2.Resolvers.Lookup;
import app.view2.Resolvers.Resolver;

public abstract class AwardsViewFactoryBase
    implements Resolver
{

    protected AwardsViewFactoryBase()
    {
    }

    @Override
    public final Lookup.TypeKey getType()
    {
        return AwardsViewBase.factoryType;
    }
}
