/*
 * Handles an asynchronous result on the main thread. On failure it closes the loading dialog and
 * shows an error popup. On success it closes the dialog, builds a blank RankedUser keyed by the
 * returned ImageRef and shows a SaveRequest for it.
 */
package app.avatar3;

import account.UserId;
import app.avatar2.ImageRef;
import app.avatar2.RankedUser;
import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;
import app.ids.Level;
import app.render4.Callback;
import app.time.Session;
import app.ui6.ErrorDialogs;
import app.ui6.Layouts;

public final class CreateItemCallback extends Callback.MainThreadCallback {
    public final ErrorDialogs.LabelPanel loadingDialog;
    public final ManagerSet context;
    public final SaveRequest.Listener callback;

    @Override
    public final void dispatchFailure(Exception result) {
        this.loadingDialog.dismiss();
        ErrorDialogs.showErrorPopup(result, null);
    }

    @Override
    public final void dispatchSuccess(Object result) {
        ImageRef imageRef = (ImageRef) result;
        ErrorDialogs.LabelPanel panelLocal = this.loadingDialog;
        panelLocal.dismiss();
        ManagerSet context = this.context;
        ManagerSetImpl managerContext = (ManagerSetImpl) context;
        UserId senderId = managerContext.network.userManager.getPrincipal();
        Level clanLevel = Level.zero;
        Session sessionRef = Session.current();
        // Only a few fields are set on the new item: clan is the signed-in principal, level is
        // Level.zero, locked is true, and two sessions are set. Every other field is null, zero or
        // false.
        RankedUser item = new RankedUser(imageRef);
        item.clan = senderId;
        item.rank = null;
        item.displayName = null;
        item.image = null;
        item.rating = 0;
        item.motto = null;
        item.expiry = 0L;
        item.flagged = false;
        item.level = clanLevel;
        item.avatarType = null;
        item.breed = null;
        item.locked = true;
        item.updatedAt = 0L;
        item.endTime = 0L;
        item.startTime = 0L;
        item.lastLevel = null;
        item.session = sessionRef;
        // secondarySession is a separate Session built from the current session's millis, not a
        // reference to the same object.
        item.secondarySession = new Session(sessionRef.millis);
        // The null third argument means no Assembly is passed.
        SaveRequest request = new SaveRequest(context, item, null);
        request.callback = this.callback;
        Layouts.debugOverlay.show(request);
    }

    public CreateItemCallback(ErrorDialogs.LabelPanel dialog, ManagerSet context, SaveRequest.Listener callback) {
        this.loadingDialog = dialog;
        this.context = context;
        this.callback = callback;
    }
}
