package app.bundle;

import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup;

/** Factory for popup. */
public final class DownloadInfoFactory extends DownloadInfoPopup.DownloadInfoFactoryBase
{
    /** @param cache The cache.
     * @return The page. */
    @Override
    public final Lookup resolve2(Cache cache)
    {
        // Each call builds a new page for the given cache.
        return new DownloadInfoPopup.DownloadInfoPage(cache);
    }
}
