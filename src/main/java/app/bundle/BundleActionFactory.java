package app.bundle;

import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup;

/** Factory for popup. */
public final class BundleActionFactory extends BundleActionPopup.BundleActionFactoryBase
{
    /** @param cache The cache.
     * @return The page. */
    @Override
    public final Lookup resolve2(Cache cache)
    {
        // Each call builds a new action page for the given cache.
        return new BundleActionPopup.BundleActionPage(cache);
    }
}
