package app.bundle;

/** An adapter for the listener. */
public final class BundleActionListenerAdapter implements BundleActionPopup.BundleActionPageBase.BundleActionPageListener
{
    /** The popup. */
    public final BundleActionPopup popup;
    
    /** Constructor. 
     * @param actionPopup The popup. */
    public BundleActionListenerAdapter(BundleActionPopup actionPopup)
    {
        popup = actionPopup;
    }

    /** Passes the entry on to the map's selection listener as deleted. */
    public final void onDelete()
    {
        BundleActionPopup.BundleActionPopupListener popupListener = popup.listener;
         
        if (popupListener != null)
        {
            // Assumes the popup listener is a NavigationCallback whose host is a MapHost; other
            // types fail the casts.
            ConfirmDownloadListener confirmListener = 
                ((NavigationCallback)popupListener).inner;
            MapHost host = (MapHost)confirmListener.outer.callback;
            MapDownloadView.MapSelectionListener selectionListener = host.outer.selectionListener;
            if (selectionListener != null)
            {
                // Deletion is reported through onSelected, which this flow uses as its delete
                // signal.
                selectionListener.onSelected(confirmListener.entry);
            }
        }
    }
}
