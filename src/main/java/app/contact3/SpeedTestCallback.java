/*
 * Requests a pair of numbers for a download, retrying every five seconds on failure, and uses the
 * answer to start the first ChunkDownloader at offset 0. The LongPair's low value becomes the
 * chunk length and its high value becomes the per-request delay base that ChunkDownloader applies.
 */
package app.contact3;

import app.log2.Log2;
import media.AlbumQuery;
import media.TrackRangeReader;
import q2.Request;
import app.render4.Callback;
import app.render4.DelayedTask;
import app.runtime.AppRegistry;

public final class SpeedTestCallback extends Callback {

    public final DownloadManager manager;
    public final Download download;

    @Override
    public final void onFailure(final Exception exception) {
        Log2.errorCause("Error obtaining download speed.", exception);

        // Retries have no limit, and each retry builds a new instance, which sends the request
        // from its constructor.
        AppRegistry.getInstance().post(new DelayedTask(5000/*5 seconds retry*/) {
            @Override
            public final void run() {
                final Download d = SpeedTestCallback.this.download;
                new SpeedTestCallback(manager, d);//retry the speed request
            }
        });
    }

    @Override
    public final void onSuccess(final Object objectIn) {
        LongPair negotiationAndChunkSize;

        if (AppRegistry.getInstance().getPlatformHandle().isLimited() == false) {
            LongPair netAndNegotationByteCounts = (LongPair) objectIn;

            if (netAndNegotationByteCounts.low > 512 * 1024/*512 kb max*/) {
                // Clamping applies only on platforms that are not limited. Example: low 1,000,000
                // and high 10 become low 524288 and high 25; the LongPair constructor takes high
                // first.
                netAndNegotationByteCounts = new LongPair(netAndNegotationByteCounts.high, 512 * 1024);
            }
            if (netAndNegotationByteCounts.high < 25/*25 bytes minimum*/) {
                netAndNegotationByteCounts = new LongPair(25, netAndNegotationByteCounts.low);
            }
            negotiationAndChunkSize = netAndNegotationByteCounts;
        } else {
            negotiationAndChunkSize = (LongPair) objectIn;
        }

        new ChunkDownloader(this.manager, negotiationAndChunkSize, 0, this.download);
    }

    public SpeedTestCallback(DownloadManager manager, Download download) {
        super();
        this.manager = manager;
        this.download = download;
        
        AlbumQuery storageClient = (AlbumQuery) manager.storage.sheetStore;
        try {
            final Request.Builder throwableOrNull = storageClient.newFlaggedRequest();
            throwableOrNull.writeByte2((byte) 0);

            throwableOrNull.send(new TrackRangeReader(this));
        } catch (final Exception e) {
            this.onFailure(e);
        }

    }
}
