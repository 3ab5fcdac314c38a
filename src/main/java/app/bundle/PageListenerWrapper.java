package app.bundle;

/** Page callback bound to its admin screen. */
public final class PageListenerWrapper implements BundleAdminScreen.BundlePresenter.Callback
{
    /** The screen. */
    public final BundleAdminScreen target;
    
    /** Constructor
     * @param screen The screen.
     */
    public PageListenerWrapper(BundleAdminScreen screen)
    {
        // Only holds the screen; the callback interface declares nothing to implement here.
        target = screen;
    }
}
