package app.bundle;

import app.lookup.Components.Cache;
import app.lookup.Components.Lookup;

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
