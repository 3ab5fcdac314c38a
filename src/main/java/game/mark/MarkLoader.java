/*
 * Serves AchievementProgress records keyed by WorthId. It answers from a TimedCache and fetches
 * only the missing ids in one batch through the comment list, used as an RpcClient. Fetched
 * records are added to the cache so later calls can be answered locally. Construction sizes the
 * cache from the platform, and getName and getService identify this manager to CachingManager.
 */
package game.mark;

import achievements.AchievementProgress;
import achievements.AchievementProgress.WorthId;

import app.render4.Callback;
import app.cache.TimedCache;
import app.comments.CommentController;
import app.comments.CommentListController;
import app.comments.CommentView;
import app.comments.CommentsView;
import app.comments.ThreadController;
import app.comments.ThreadView;
import app.discovery.ServiceType;
import app.rpc.client.RpcClient;
import app.ids.IdCache;
import app.ids.IdCache.ArrayStore;
import app.network.CachingManager;
import ping.PingService;
import app.device.DeviceInfo;
import session.Workbench;
import app.runtime.AppRegistry;
import app.session2.SessionApi;
import app.session2.SessionImpl;
import app.session3.UserManager;

public final class MarkLoader extends CachingManager {
    /**
     * Holds fetched AchievementProgress records by achievementId. Its capacity is set once in the
     * constructor.
     */
    public TimedCache entries;
    public final CommentsView commentList;
    public final ThreadView source;
    public final CommentView listener;
    /**
     * Its name matches the value getName returns.
     */
    public static final ServiceType MARK = new ServiceType("mark");

    public MarkLoader(UserManager userManager, SessionImpl session, CommentListController commentList, ThreadController threadController, CommentController commentController) {
        super(userManager, session);
        this.commentList = commentList;
        this.source = threadController;
        this.listener = commentController;
        // High-memory platforms get a larger cache.
        int n = ((DeviceInfo) AppRegistry.SystemAccess.getPlatformHandle())
                .isHighEnd() ? 16 : 1;
        // Example: a high-end device gives 16 * 4 = 64, and any other device gives 1 * 4 = 4.
        this.entries = new TimedCache(n * 4);
    }

    public final void loadEntries(final Callback<IdCache<AchievementProgress, WorthId>> callback, final ArrayStore<WorthId> ids) {
        ArrayStore<WorthId> ids2 = null;
        // Sized for the whole request. Cached hits are added in request order, and fetched records
        // are appended after them.
        final IdCache<AchievementProgress, WorthId> found = new IdCache<AchievementProgress, WorthId>(ids.list.size);
        for (int i = 0; i < ids.list.size; ++i) {
            final WorthId worthId = ids.get(i);
            final AchievementProgress fetched = (AchievementProgress) this.entries.get(worthId);
            if (fetched != null) {
                found.add(fetched);
            } else {
                // Created lazily, so ids2 stays null, and no request is made, when every id was
                // cached.
                if (ids2 == null) {
                    ids2 = (ArrayStore<WorthId>) new ArrayStore(ids.list.size);
                }
                // An id repeated in the request is fetched once.
                if (!ids2.contains(worthId)) {
                    ids2.add(worthId);
                }
            }
        }
        if (ids2 != null) {
            // Only the ids missing from the cache are fetched; the results are cached.
            ((RpcClient) this.commentList).fetchBatch(new Callback<IdCache<AchievementProgress, WorthId>>() {
                @Override
                public void onSuccess(final IdCache<AchievementProgress, WorthId> list) {
                    for (int i = 0; i < list.list.size; ++i) {
                        final AchievementProgress dispatching = list.list.get(i);
                        found.add(dispatching);
                        // Cached under the record's achievementId.
                        MarkLoader.this.entries.put(dispatching.achievementId, dispatching);
                    }
                    callback.onSuccess(found);
                }

                @Override
                public void onFailure(final Exception ex) {
                    // A failed fetch discards the cached hits already collected, and the caller
                    // gets only the exception.
                    callback.onFailure(ex);
                }
            }, ids2, true);
        } else {
            // When every id was cached, the callback runs synchronously before loadEntries
            // returns.
            callback.onSuccess(found);
        }
    }

    @Override
    public String getName() {
        return "mark";
    }

    @Override
    public PingService getService() {
        // The delegate must be a SessionApi or this cast throws.
        return (SessionApi) this.delegate;
    }
}
