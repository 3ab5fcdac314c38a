package app.gamesetup;

import app.bundle.BundleFilter;

/**
 * Source of the bundles a game setup offers for download.
 */
public final class MapDownloadProviderBridge implements BundleFilter.Source {
}
