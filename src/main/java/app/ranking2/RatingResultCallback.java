/*
 * Main-thread result handler that turns a fetched rating cache into one record per level and opens
 * the rating dialog. dispatchSuccess looks up each registry level by level and user id, and
 * substitutes an initial rating where no record exists. It then dismisses the progress panel and
 * shows a RatingDialog filled with the records. On failure it dismisses the same panel and shows
 * an error popup.
 */
package app.ranking2;

import app.account3.RatingCallback;
import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;
import app.ids.IdCache;
import app.ids.Level;
import app.render4.Callback;
import account.UserId;
import app.session4.CoreRegistry;
import app.session4.LinkedRecord;
import app.session4.Rating;
import app.ui6.ErrorDialogs;
import app.ui6.Layouts;

public final class RatingResultCallback extends Callback.MainThreadCallback {
    public final ManagerSet manager;
    public final UserId userId;
    public final ErrorDialogs.LabelPanel progress;
    public final RatingDialog.RatingDialogListener listener;

    public RatingResultCallback(ManagerSet _manager, UserId _userId, ErrorDialogs.LabelPanel _progress, RatingCallback _listener) {
        manager = _manager;
        userId = _userId;
        progress = _progress;
        listener = _listener;
    }

    @Override
    public final void dispatchSuccess(Object _result) {
        IdCache cache = (IdCache) _result;
        ManagerSet currentManager = manager;
        CoreRegistry registry = ((ManagerSetImpl) currentManager).fourthPart.getDataSource().cache;
        LinkedRecord[] records = new LinkedRecord[registry.size()];

        for (int i = 0; i < registry.size(); ++i) {
            Level level = registry.keyAt(i);
            // The lookup uses an exact level and user key, so a level with no stored record gets a
            // new record with Rating.initial().
            LinkedRecord record = (LinkedRecord) cache.findById(new LinkedRecord.LinkedKey(level, userId));
            if (record == null) {
                record = new LinkedRecord(level, userId);
                record.link = Rating.initial();
            }

            records[i] = record;
        }

        // Progress is dismissed before the dialog opens, and the failure path dismisses it too.
        progress.dismiss();
        RatingDialog dialog = new RatingDialog();
        ((RatingDialog.RatingDialogBase) dialog.delegate).showRatings(currentManager, records);
        dialog.listener = listener;
        Layouts.debugOverlay.show(dialog);
    }

    @Override
    public final void dispatchFailure(Exception e) {
        progress.dismiss();
        ErrorDialogs.showErrorPopup(e, null);
    }
}
