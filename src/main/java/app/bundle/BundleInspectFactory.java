package app.bundle;

import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup;

/** Factory for page. */
public final class BundleInspectFactory extends BundleInspectPage.BundleInspectFactoryBase
{
    /** @param cache The cache.
     * @return The page. */
    @Override
    public final Lookup create(Cache cache)
    {
        // Each call builds a new inspect page for the given cache.
        return new BundleInspectPage.Page(cache);
    }
}
