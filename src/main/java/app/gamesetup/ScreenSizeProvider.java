package app.gamesetup;

import app.bundle2.BundleItem;

/**
 * Gives the map size of a bundle entry, for filtering bundles by width and height.
 */
public interface ScreenSizeProvider {

    int widthOf(BundleItem.BundleEntry entry);

    int heightOf(BundleItem.BundleEntry entry);
}
