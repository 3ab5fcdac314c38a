package app.bundle;

import app.lookup.Components.Cache;
import app.lookup.Components.Lookup;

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
