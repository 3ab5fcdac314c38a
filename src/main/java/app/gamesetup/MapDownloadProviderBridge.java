package app.gamesetup;

import app.bundle.BundleFilter;

/**
 * Source of the bundles a game setup offers for download.
 */
public final class MapDownloadProviderBridge implements BundleFilter.Source {

    /** The new game screen whose bundles are offered. */
    public final NewGameScreen owner;

    public MapDownloadProviderBridge(final NewGameScreen owner) {
        this.owner = owner;
    }
}
