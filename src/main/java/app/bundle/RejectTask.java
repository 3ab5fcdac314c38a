package app.bundle;

import app.render4.VoidCallback.MainThreadVoidCallback;
import app.chat.rules.ChatWindowRules;
import app.daemon.ManagerSetImpl;
import app.factory.SceneHost.SceneGlobals;
import app.ui6.ErrorDialogs;
import app.ui6.ErrorDialogs.LabelPanel;

/** Notifies the uploader once the bundle was rejected. */
public final class RejectTask extends MainThreadVoidCallback
{
    /** The comment. */
    public final String comment;
    /** The panel. */
    public final LabelPanel panel;
    
    /** Constructor.
     * 
     * @param listener The dialog listener.
     * @param progressPanel The panel.
     * @param text The comment. */
    public RejectTask(RejectDialogListener listener, LabelPanel progressPanel, String text)
    {
        dialogListener = listener;
        panel = progressPanel;
        comment = text;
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
        // Open the thread with the uploader.
        ((ManagerSetImpl)SceneGlobals.gameService).network.mailManager.getOrCreateTopic(ChatWindowRules.MODERATION)
            .openUserTalk(new RejectNotifyCallback(this), ((app.contact3.Contact)dialogListener.menuListener.page.bundle).extra);
    }
    
    /** The dialog listener. */
    public final RejectDialogListener dialogListener;
}
