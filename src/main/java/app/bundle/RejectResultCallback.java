/*
 * Last step of a rejection, run after the notice has been posted to the uploader. Failure
 * dismisses the shared progress panel and shows an error. Success dismisses it, closes out both
 * dialogs, reports the entry as deleted and shows a confirmation.
 */
package app.bundle;

import static markup.Translations.translate;

import app.render4.VoidCallback.MainThreadVoidCallback;
import app.ui9.MessageType;
import app.ui6.ErrorDialogs;

/** Handles the result of posting the rejection message. */
public final class RejectResultCallback extends MainThreadVoidCallback
{
    /** The callback. */
    public final RejectNotifyCallback notifyCallback;
    
    /** @param callback The callback. */
    public RejectResultCallback(RejectNotifyCallback callback)
    {
        notifyCallback = callback;
    }

    /** @param e The error. */
    @Override
    public final void dispatchFailure(Exception e)
    {
        // The panel is reached through the notify callback's task, since this class holds no panel
        // itself.
        notifyCallback.task.panel.dismiss();
        
        ErrorDialogs.showErrorPopup(e, null);
    }

    @Override
    public final void dispatchSuccess()
    {
        RejectNotifyCallback current = notifyCallback;
        current.task.panel.dismiss();
        RejectTask task = current.task;
        // The message dialog is dispatched before the action dialog underneath it, and only then
        // does onDelete run.
        task.dialogListener.dialog.dispatchAction();
        task.dialogListener.menuListener.page.dialog.dispatchAction();
        ((BundleActionListenerAdapter)task.dialogListener.menuListener.page.listener).onDelete();
        
        ErrorDialogs.showMessage(MessageType.SUCCESS,
            translate("Rejected[i18n]: Rejected"),
            translate("RejectedInfoETC[i18n]: The map has been removed from the system."));
    }
}
