/*
 * Finishes a block request on the main thread. Both outcomes dismiss the given panel first;
 * success then shows User Blocked in the session's status display, and failure shows an error
 * popup for the exception. The session is reached through callbacks.loader.model.
 */
package app.blocking;

import app.daemon.ManagerSetImpl;
import app.ui6.ErrorDialogs;
import app.render4.VoidCallback;
import markup.Translations;

public final class UserBlockedCallback extends VoidCallback.MainThreadVoidCallback
{

    public final LoaderCallbacks callbacks;
    public final ErrorDialogs.LabelPanel panel;

    public UserBlockedCallback(LoaderCallbacks callbacks, ErrorDialogs.LabelPanel panel)
    {
        this.callbacks = callbacks;
        this.panel = panel;
    }

    @Override
    public final void dispatchSuccess() {
        panel.dismiss();
        ((ManagerSetImpl) callbacks.loader.model.session).getStatus().showMessage(Translations.translate("UserBlocked[i18n]: User Blocked"));
    }

    @Override
    public final void dispatchFailure(Exception e) {
        panel.dismiss();
        ErrorDialogs.showErrorPopup(e, null);
    }

}
