/*
 * Manages pack data for the client. fetchSheet serves sheet images from a timed cache; on a miss,
 * only the first caller for a key starts a service fetch, while later callers queue in waiters
 * until PackFetchCallback answers them all. refreshLabel runs on the render thread and starts at
 * most one poll at a time. A size request answered by PackSizeCallback leads to a sheets request
 * answered by PackSheetsCallback, and those callbacks set size, count, updatedCount, label and the
 * next poll time. getDirect passes byte-range reads to the client delegate.
 */
package app.pack;

import app.account.ArrayUtil;
import app.cache.TimedCache;
import app.contact3.PackUri;
import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;
import app.discovery.ServiceType;
import app.factory.SceneHost;
import media.AlbumQuery;
import media.ArtistQuery;
import media.ArtistService;
import media.CountReader;
import media.MediaService;
import media.TrackQuery;
import media.TrackService;
import app.movie.PictImage;
import app.network.CachingManager;
import app.profile.ProfileId;
import app.protocol.ClientApi;
import app.protocol.ClientImpl;
import app.render4.Callback;
import app.render4.RenderThreadCheck;
import app.rpc.client.RpcClient;
import app.runtime.AppRegistry;
import app.session3.UserManager;
import app.settings.Checkout;
import app.standings.PlayId;
import app.store2.IdMap;
import app.store2.ObjectList;
import app.time.Session;
import app.version.SimpleVersion;
import app.vote.VoteSession;
import q2.Request;
import ping.PingService;

public final class PackManager extends CachingManager {

    public static final ServiceType SERVICE_TYPE = new ServiceType("pack");
    /**
     * Callbacks waiting on an in-flight fetch, keyed by pack URI; accessed only while holding
     * imageCache's lock.
     */
    public final IdMap<PackUri, ObjectList<Callback<PictImage>>> waiters;
    /**
     * Service used for sheet fetches and poll requests; callers cast it to TrackQuery or RpcClient
     * as needed.
     */
    public final TrackService service;
    public final ArtistService packSource;
    public final MediaService sheetStore;
    public final VoteSession<PackUri> sheetSource;
    /**
     * Cache of fetched sheet images; its monitor also guards waiters.
     */
    public final TimedCache<PackUri, PictImage> imageCache;
    /**
     * count, size and updatedCount start at -1, meaning unknown; PackSheetsCallback only sets a
     * non-null label once all three are non-negative.
     */
    public long count;
    public String label;
    /**
     * Time from which refreshLabel polls again; Long.MIN_VALUE forces a poll on the next call, and
     * Long.MAX_VALUE blocks new polls while one is in flight.
     */
    public long nextPoll;
    /**
     * Analytics session last seen from the checkout; when it changes, the next refreshLabel call
     * polls at once.
     */
    public Session lastTime;
    public long size;
    public long updatedCount;

    public PackManager(UserManager userManager, ClientImpl client, TrackQuery trackQuery,
                       AlbumQuery albumQuery, ArtistQuery artistQuery, VoteSession voteSession) {
        super(userManager, client);
        this.service = trackQuery;
        this.sheetStore = albumQuery;
        this.packSource = artistQuery;
        this.sheetSource = voteSession;
        this.nextPoll = Long.MIN_VALUE;
        this.lastTime = null;
        this.size = -1L;
        this.count = -1L;
        this.updatedCount = -1L;
        this.label = null;
        // The cache holds 32 entries, or 8 times that, 256, in release mode.
        int scale = AppRegistry.SystemAccess.isReleaseMode() ? 8 : 1;
        this.imageCache = new TimedCache<>(scale * 32);
        this.waiters = new IdMap<>(32);
    }

    /**
     * On a cache hit the callback gets the image at once; on a miss it is queued under the key,
     * and only the call that creates the queue issues the fetch.
     */
    public final void fetchSheet(Callback.MainThreadCallback callback, PackUri key) {
        PictImage cached;
        synchronized (this.imageCache) {
            cached = this.imageCache.get(key);
        }

        if (cached != null) {
            callback.onSuccess(cached);
        } else {

            // Only the first request for a key goes to the service; later ones wait for its result.
            boolean first = false;
            synchronized (this.imageCache) {
                ObjectList waiting = this.waiters.get(key);
                if (waiting == null) {
                    ObjectList created = new ObjectList<>(16, 0);
                    created.add(callback);
                    this.waiters.put(key, created);
                    first = true;
                } else {
                    waiting.add(callback);
                }
            }

            // The service call is made after the lock is released.
            if (first) {
                TrackService service = this.service;
                Callback fetchCallback = new PackFetchCallback(this, key);
                ((TrackQuery) service).fetchTracks(fetchCallback, key, false);
            }
        }
    }

    /**
     * Returns the label as it is now; a poll started here updates the label later through the
     * callbacks, so the new value appears on a later call.
     */
    public final String refreshLabel() {
        RenderThreadCheck.check();

        ManagerSet managers;
        // doc is null when there is no game service; the session check is then skipped, and
        // PackSizeCallback only schedules the next poll.
        Checkout doc = (managers = SceneHost.SceneGlobals.gameService) != null ? ((ManagerSetImpl) managers).checkout : null;
        // While a poll is in flight, nextPoll is Long.MAX_VALUE and session changes are not
        // checked.
        if (doc != null && this.nextPoll != Long.MAX_VALUE) {
            Session session = doc.getAnalytics();
            // A different session sets nextPoll to Long.MIN_VALUE, so the check below polls during
            // this same call.
            if (!ArrayUtil.equal(this.lastTime, session)) {
                this.lastTime = session;
                this.nextPoll = Long.MIN_VALUE;
            }
        }

        if (this.nextPoll <= Session.now()) {
            // Long.MAX_VALUE keeps further polls off until the callbacks set the next time.
            this.nextPoll = Long.MAX_VALUE;
            PackSizeCallback callback = new PackSizeCallback(this, doc);
            RpcClient query = (TrackQuery) this.service;

            try {
                Request.Builder request = query.newRequest();
                // The request holds only the byte 30; CountReader passes the reply on to
                // PackSizeCallback.
                request.writeByte((byte) 30);
                CountReader reader = new CountReader(callback);
                request.send(reader);
            } catch (Exception e) {
                // A failure while building or sending goes to the same callback, which sets a
                // retry time so nextPoll does not stay at Long.MAX_VALUE.
                callback.onFailure(e);
            }
        }

        return this.label;
    }

    /**
     * Loads length bytes of the pack's file from offset on, straight from the pack service.
     */
    public final void getDirect(Callback<byte[]> callback, PackUri key, SimpleVersion version, long offset, long length) {
        // Same read with no game and no play.
        this.getDirect(callback, key, version, offset, length, null, null);
    }

    /**
     * Loads length bytes of the file of the given game's play from offset on.
     */
    public final void getDirect(Callback<byte[]> callback, PackUri key, SimpleVersion version, long offset, long length,
                                ProfileId game, PlayId play) {
        ((ClientApi) this.delegate).getDirect(callback, key, version, offset, length, game, play);
    }

    /**
     * The delegate passed to the base class serves as this manager's service.
     */
    @Override
    public final PingService getService() {
        return (ClientApi) delegate;
    }

    @Override
    public final String getName() {
        return "pack";
    }
}
