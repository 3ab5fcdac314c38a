package app.bundle;

import app.lookup.Components.Cache;
import app.lookup.Components.Lookup;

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
