package app.bundle;

import app.error.UncheckedException;
import app.bundle2.BundleBinding;

/** A read-only version of the map selection listener. */
public final class ReadOnlyBundleListener implements MapDownloadView.MapSelectionListener
{
    /** @param entry The map. */
    @Override
    public final void onSelected(BundleBinding entry)
    {
        // The download view is shown read-only, so any selection reaching this listener is treated
        // as an error.
        throw new UncheckedException("We shouldn't be able to delete the bundle.");
    }

    /** @param entry The map. */
    @Override
    public final void onDeselected(BundleBinding entry)
    {
        throw new UncheckedException("We shouldn't be able to edit the bundle.");
    }
}
