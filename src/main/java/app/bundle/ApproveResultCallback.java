/*
 * Handles the outcome of the approve request that BundleActionMenuListener starts. Either way the
 * progress panel is dismissed first. A failure shows an error popup. Success closes out the action
 * page and reports the entry as deleted, then shows a confirmation.
 */
package app.bundle;

import static markup.Translations.translate;

import app.render4.VoidCallback.MainThreadVoidCallback;
import app.ui9.MessageType;
import app.ui6.ErrorDialogs;
import app.ui6.ErrorDialogs.LabelPanel;

/** Handles the result of approving a bundle. */
public final class ApproveResultCallback extends MainThreadVoidCallback
{
    /** The panel. */
    public final LabelPanel panel;
    
    /** @param listener The menu listener.
     * @param progressPanel The panel. */
    public ApproveResultCallback(BundleActionMenuListener listener, LabelPanel progressPanel)
    {
        menuListener = listener;
        // This is the panel from showPleaseWait. Both outcomes dismiss it, so it never stays up
        // after the request ends.
        panel = progressPanel;
    }
    
    /** @param e The error. */
    @Override
    public final void dispatchFailure(Exception e)
    {
        panel.dismiss();
        
        ErrorDialogs.showErrorPopup(e, null);
    }

    @Override
    public final void dispatchSuccess()
    {
        panel.dismiss();
        
        // The menu listener is the route back to the page, its action dialog and its listener
        // adapter.
        BundleActionMenuListener current = menuListener;
        // The page's dialog action runs before onDelete, the same order the Delete choice uses.
        current.page.dialog.dispatchAction();
        ((BundleActionListenerAdapter)current.page.listener).onDelete();
        
        ErrorDialogs.showMessage(MessageType.SUCCESS,
            translate("Approved[i18n]: Approved"),
            translate("ApprovedInfoETC[i18n]: The map has been successfully approved" +
                " and can now be downloaded by everyone."));
    }
    
    /** The menu listener. */
    public final BundleActionMenuListener menuListener;
}
