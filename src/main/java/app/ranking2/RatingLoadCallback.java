/*
 * Main-thread completion for the two requests a RatingPanel starts, combining rating results and
 * deadline results into per-level arrays. dispatchSuccess walks the level registry. For each level
 * it picks the stored rating or a default one, and the rank and expiry from a matching session
 * record. It then passes the aligned arrays to the panel's showRatings. Any exception while
 * combining, and any request failure, ends in showRatings with all nulls, which the panel shows as
 * an error message.
 */
package app.ranking2;

import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;
import app.ids.IdCache;
import app.ids.Level;
import app.loader.Loader;
import app.log2.Log2;
import app.render4.VoidCallback;
import account.UserId;
import app.session4.CoreRegistry;
import app.session4.LinkedRecord;
import app.session4.Rating;
import app.session4.SessionRecord;
import app.time.Session;
import app.view2.ViewDelegate;

public final class RatingLoadCallback extends VoidCallback.MainThreadVoidCallback {
    public final Loader.SlotHolder ratingsResult;
    public final Loader.SlotHolder deadlinesResult;

    public final UserId server;
    public final RatingPanel owner;
    public final ManagerSet user;

    public RatingLoadCallback(RatingPanel _owner, ManagerSet _user, Loader.SlotHolder _ratingsResult, UserId _server, Loader.SlotHolder _deadlinesResult) {
        owner = _owner;
        user = _user;
        ratingsResult = _ratingsResult;
        server = _server;
        deadlinesResult = _deadlinesResult;
    }

    @Override
    public final void dispatchSuccess() {
        ViewDelegate panel = owner;
        ManagerSet manager = user;

        try {
            CoreRegistry registry = ((ManagerSetImpl) manager).fourthPart.getDataSource().cache;
            // All three arrays follow registry order, so index i refers to the same level in
            // records, ranks and deadlines.
            LinkedRecord[] records = new LinkedRecord[registry.size()];
            Long[] ranks = new Long[registry.size()];
            Session[] deadlines = new Session[registry.size()];

            for (int i = 0; i < registry.size(); ++i) {
                Level level = registry.keyAt(i);

                // Linear scan in which the first non-null record whose owner equals the level
                // wins. The cost therefore grows with levels times results.
                for (int i1 = 0; (long) i1 < ((IdCache) ratingsResult.value).list.size; ++i1) {
                    LinkedRecord record = (LinkedRecord) ((IdCache) ratingsResult.value).get(i1);

                    if (record != null && record.owner.equals(level)) {
                        records[i] = record;
                        break;
                    }
                }

                // Levels without a stored rating get a default one.
                if (records[i] == null) {
                    // The default record pairs the level with the user id the panel requested. For
                    // example, with three levels and stored ratings for only the first and last,
                    // records[1] gets Rating.initial().
                    UserId userId = server;
                    LinkedRecord record = new LinkedRecord(level, userId);
                    record.link = Rating.initial();
                    records[i] = record;
                }

                // There is no break here, so if several sessions match the level, the last one's
                // version and expiry are kept. Levels with no match keep a null rank and a null
                // deadline.
                for (int i2 = 0; (long) i2 < ((IdCache) deadlinesResult.value).list.size; ++i2) {
                    SessionRecord session = (SessionRecord) ((IdCache) deadlinesResult.value).get(i2);

                    if (session != null && session.owner.equals(level)) {
                        ranks[i] = session.version;
                        deadlines[i] = session.expiry;
                    }
                }
            }

            ((RatingPanel.RatingPanelBase) panel.delegate).showRatings(manager, records, ranks, deadlines);
        } catch (Exception e) {
            // Logging and then passing nulls replaces the loading text with the panel's error
            // message.
            Log2.errorCause("Error parsing rating.", e);
            ((RatingPanel.RatingPanelBase) panel.delegate).showRatings(null, null, null, null);
        }

    }

    @Override
    public final void dispatchFailure(Exception e) {
        // A request failure takes the same error display path as an error while combining.
        Log2.debugError("Error loading rating.", e);
        ((RatingPanel.RatingPanelBase) owner.delegate).showRatings(null, null, null, null);
    }
}
