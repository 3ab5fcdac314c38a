/*
 * Downloads one file chunk by chunk: each instance requests one range, and on success it appends
 * the bytes and creates the next instance at the advanced offset. A LongPair from
 * SpeedTestCallback drives it, where low is the chunk length and high is a per-request delay base
 * scaled by the number of incomplete downloads. A failed request is retried with a longer delay
 * until 15 minutes have passed since the current chunk first failed; after that the error is
 * stored on the Download and the listener is told it finished. Setting Download.file to null, as
 * PersistentDownloadManager.remove does, stops the chain.
 */
package app.contact3;

import app.error.UncheckedException;
import app.log2.Log2;
import app.render4.Callback;
import app.render4.DelayedTask;
import app.render4.Worker;
import app.runtime.AppRegistry;
import app.standings.PlayLocator;
import app.time.Session;
import app.math.MathUtil;
import app.vfs.ByteSink;
import app.vfs.TreeNode;

public final class ChunkDownloader extends Callback<byte[]> {
    public final DownloadManager manager;
    public final Download download;
    public final LongPair range;
    public final long offset;
    /**
     * This is Long.MIN_VALUE until a request for this chunk fails, and it is carried into each
     * retry instance so the 15-minute window counts from the first failure.
     */
    public long firstFailureTime;

    @Override
    public final void onFailure(final Exception exception) {
        Log2.debugError("Error during download of " + this.download + " at " + this.offset + "/" + this.download.source.stamp + ".", exception);

        if (download.file != null) {//was not aborted
            final long time = Session.now();
            if (this.firstFailureTime == Long.MIN_VALUE) {
                this.firstFailureTime = time;
            }
            final long firstFailureTimeoutThreshold = this.firstFailureTime + 15 * 60 * 1000;
            if (time < firstFailureTimeoutThreshold) {//15 minutes timeout
                // Example: high 100 with five incomplete downloads gives 100 * 3 * 4 + 5000 = 6200
                // ms, plus MathUtil.random(10000).
                final long restartDelay = this.range.high * Math.min(manager.getIncompleteCount(), 3) * 4 + 5000/*5 seconds at least*/ + MathUtil.random(10 * 1000);
                AppRegistry.getInstance().postWithCallback(new DelayedTask(restartDelay) {
                    @Override
                    public final void run() {
                        // This passes firstFailureTime along, unlike the four-argument
                        // constructor, so repeated failures on the same chunk keep one deadline.
                        new ChunkDownloader(ChunkDownloader.this.manager, ChunkDownloader.this.range, ChunkDownloader.this.offset, ChunkDownloader.this.firstFailureTime, ChunkDownloader.this.download);
                    }
                }, Worker.Priority.MIN);
            } else {
                download.error = exception;
                Log2.debugError("Error downloading file (failures took too long).", exception);
                if (manager.listener != null) {//download done!
                    manager.listener.onFinished(download);
                }
            }

        }
    }

    @Override
    public final void onSuccess(final byte[] data) {
        final TreeNode.OutputTreeNode file = download.file;
        if (file != null) {//was not aborted
            try {
                ByteSink fileOutput = file.openWriter(download.source.stamp, true);
                final boolean useDeduplication = download.extra != null;
                if (useDeduplication) {
                    fileOutput = new ByteSink.FilteringByteSink(fileOutput);
                }
                fileOutput.write(data);
                fileOutput.close();

                final long newAbsoluteCheckWriteOffset = this.offset + data.length;
                // A negative sum means the long addition overflowed, and a sum past source.stamp
                // means more bytes arrived than the file size. The bytes are already written by
                // this point, and the exception reaches the catch below, which ends the download
                // with an error.
                if (newAbsoluteCheckWriteOffset < 0 || newAbsoluteCheckWriteOffset > download.source.stamp) {
                    throw new UncheckedException("Invalid download size: " + newAbsoluteCheckWriteOffset);
                }
                download.downloadedBytes = newAbsoluteCheckWriteOffset;

                // Starts the next chunk with firstFailureTime reset, so each successful chunk
                // restarts the 15-minute window.
                new ChunkDownloader(this.manager, this.range, this.offset + data.length, download);
            } catch (final Exception writeException) {
                download.error = writeException;//marks the download as finished
                Log2.debugError("Error appending to file.", writeException);
                if (manager.listener != null) {//have to windup the error as "download finished"
                    manager.listener.onFinished(download);
                }
            }
        }
    }

    /**
     * Picks the storage call by whether the download carries a PlayLocator, and passes offset,
     * length and callback through unchanged.
     */
    public final void downloadRange(final Callback<byte[]> callback, final long offset, final long length) {
        final Contact source = this.download.source;
        final PlayLocator extra = this.download.extra;
        if (extra != null) {
            //extra-query
            manager.storage.getDirect(callback, source.key, source.owner, offset, length, extra.game, extra.play);
        } else {
            //direct query
            manager.storage.getDirect(callback, source.key, source.owner, offset, length);
        }

    }

    public ChunkDownloader(DownloadManager manager, LongPair netAndNegotationByteCounts, long absoluteFakeOffset, Download download) {
        this(manager, netAndNegotationByteCounts, absoluteFakeOffset, Long.MIN_VALUE, download);
    }

    public ChunkDownloader(DownloadManager manager, LongPair netAndNegotationByteCounts, long absoluteFakeOffset, long firstFailureTime, Download download) {
        super();
        this.manager = manager;
        this.download = download;
        this.range = netAndNegotationByteCounts;
        this.offset = absoluteFakeOffset;
        this.firstFailureTime = firstFailureTime;
        long length = this.range.low;
        final long fileSize = download.source.stamp;
        // Example: stamp 1000, chunk length 512 and offset 512 give 1024 > 1000, so only 488 bytes
        // are requested, and the next instance at 1000 gets length 0.
        if (absoluteFakeOffset + length > fileSize) {//we want to download too much (over the limit), then we simply only download the remaining part (which is smaller then a chunk of course!)
            length = fileSize - absoluteFakeOffset;
        }

        if (length == 0) {//already complete (2 cases: initially empty and after final chunk
            if (manager.listener != null) {//download finished
                manager.listener.onFinished(download);
            }
        } else {
            // high can be 0 only when SpeedTestCallback took its limited-platform path, because
            // the other path raises high to at least 25.
            if (netAndNegotationByteCounts.high == 0) {
                //no delay, request the range directly
                this.downloadRange(this, offset, length);
            } else {
                final long estimatedRangeDownloadTimeout = netAndNegotationByteCounts.high * Math.min(manager.getIncompleteCount(), 3);
                final long rangeLength = length;
                AppRegistry.getInstance().postWithCallback(new DelayedTask(estimatedRangeDownloadTimeout) {
                    @Override
                    public final void run() {
                        downloadRange(ChunkDownloader.this, absoluteFakeOffset, rangeLength);
                    }
                }, Worker.Priority.MIN);
            }
        }
    }

}
