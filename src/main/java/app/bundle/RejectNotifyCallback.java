package app.bundle;

import app.render4.Callback.MainThreadCallback;
import app.talk.TalkManager.DiscussionState;
import app.ui6.ErrorDialogs;

/** Posts the rejection message once the discussion is available. */
public final class RejectNotifyCallback extends MainThreadCallback
{
    /** @param result The discussion. */
    @Override
    public final void dispatchSuccess(Object result)
    {
        // Send message.
        ((DiscussionState)result).fetchRemote(new RejectResultCallback(this), task.comment, null, null);
    }

    /** @param e The error. */
    @Override
    public final void dispatchFailure(Exception e)
    {
        task.panel.dismiss();
        
        ErrorDialogs.showErrorPopup(e, null);
    }
    
    /** The rejection task. */
    public final RejectTask task;
    
    /** @param rejectTask The rejection task. */
    public RejectNotifyCallback(RejectTask rejectTask)
    {
        task = rejectTask;
    }
}
