/*
 * Keeps the list of active downloads under one lock and answers progress queries over it: counts,
 * bytes downloaded and total target size, where a download is finished once it has an error or
 * downloadedBytes equals source.stamp. PersistentDownloadManager starts a download by adding it
 * and posting a DownloadRetryTask. It removes a download by dropping it from the list, deleting
 * its file and nulling Download.file, which stops its ChunkDownloader chain. DownloadResults
 * collects finished downloads and moves each out of the manager through remove, so the progress
 * totals keep counting its size.
 */
package app.contact3;

import app.error.UncheckedException;
import app.log2.Log2;
import app.pack.PackManager;
import app.runtime.AppRegistry;
import app.standings.PlayLocator;
import app.store2.ObjectList;
import app.vfs.MutableNode;

public class DownloadManager {
    public final Object lock;//guards downloads
    public final ObjectList<Download> downloads;
    public final PackManager storage;
    public final DownloadListener listener;

    public final Download findDownload(final Contact contact) {
        synchronized (lock) {
            for (int i = 0; i < downloads.size(); i++) {
                if (downloads.get(i).source.equals(contact)) {
                    return downloads.get(i);
                }
            }
        }
        return null;
    }

    public final int getDownloadCount() {
        synchronized (lock) {
            return downloads.size();
        }
    }

    public final int getIncompleteCount() {//(no error and not all bytes downloaded yet)
        synchronized (lock) {
            int count = 0;
            for (int i = 0; i < downloads.size(); i++) {
                final Download download = this.downloads.get(i);
                // The same finished test appears in addResult and DownloadRetryTask, so any change
                // must be made to all three together.
                final boolean finished = download.error != null || download.downloadedBytes == download.source.stamp;
                if (!finished) {
                    count++;
                }
            }
            return count;
        }
    }

    public final long getTotalDownloaded() {//including (partially) failed downloads
        synchronized (lock) {
            long count = 0;
            for (int i = 0; i < downloads.size(); i++) {
                final Download download = this.downloads.get(i);

                count += download.downloadedBytes;
            }
            return count;
        }
    }

    public final long getTotalSize() {//just target size
        synchronized (lock) {
            long count = 0;
            for (int i = 0; i < downloads.size(); i++) {
                final Download download = this.downloads.get(i);

                count += download.source.stamp;
            }
            return count;
        }
    }

    public DownloadResults resultsCache;

    /**
     * This synchronizes on the manager object rather than on lock, so concurrent first calls
     * create just one DownloadResults.
     */
    public final synchronized DownloadResults getResults() {//created lazily
        if (this.resultsCache == null) {
            this.resultsCache = new DownloadResults(this);
        }
        return this.resultsCache;
    }

    /**
     * Does nothing here; PersistentDownloadManager overrides it, and addResult calls it to take a
     * finished download out of this manager.
     */
    public void remove(Download downloadStub) {
    }

    public static final class DownloadResults {
        public final DownloadManager manager;

        public final Object lock;
        /**
         * Holds finished downloads wrapped in DownloadHolder, so equality goes by source contact.
         */
        public final ObjectList<Download.DownloadHolder> listeners;

        public final long getTotalProgress() {//size of the finished results plus all current downloads
            // Example: one finished 300-byte result and active downloads of 100 and 200 bytes give
            // 300 + 300 = 600. This lock is held while getTotalSize takes the manager's lock, the
            // same order addResult uses, and taking them in the opposite order elsewhere could
            // deadlock.
            synchronized (this.lock) {
                long progress = 0;

                for (int i = 0; i < this.listeners.size(); i++) {
                    progress += this.listeners.get(i).download.source.stamp;
                }

                return progress + manager.getTotalSize();
            }
        }

        public final void addResult(final Download download) {
            // Throws before touching any list when the download is unfinished, so only downloads
            // that have an error or all their bytes reach the results.
            final boolean finished = download.error != null || download.downloadedBytes == download.source.stamp;

            if (!finished) {
                throw new UncheckedException("Download is still in progress and can thus not be placed into results!");
            }

            synchronized (this.lock) {
                this.listeners.add(new Download.DownloadHolder(download));
                manager.remove(download);
            }
        }

        public DownloadResults(DownloadManager manager) {
            this.lock = new Object();
            this.manager = manager;
            listeners = new ObjectList<>(16, 0);
        }
    }

    public DownloadManager(PackManager storage, DownloadListener listener) {
        this.lock = new Object();
        this.downloads = new ObjectList<>(16, 0);
        this.storage = storage;
        this.listener = listener;
    }

    public static interface DownloadListener {
        void onFinished(Download download);
    }

    public static final class PersistentDownloadManager extends DownloadManager {

        @Override
        public final void remove(Download download) { /// This is being called by DownloadManager.DownloadResults.addResult(Download)
            synchronized (this.lock) {
                // A download that is not in the list throws, so removing the same download twice
                // fails on the second call.
                if (downloads.contains(download) == false) {
                    throw new UncheckedException("Download not found: " + download);
                }
                downloads.remove(download);
            }
            // The file is deleted outside the lock, and a deletion error is only logged, with file
            // still set to null afterwards.
            final MutableNode nodeWithStatus = download.file;
            if (nodeWithStatus != null) {
                try {
                    if (nodeWithStatus.isWritable()) {
                        download.file.delete();
                    }
                } catch (final Exception e) {
                    Log2.debugError("Error deleting download file.", e);
                }
                // A null file is the abort signal that ChunkDownloader checks before writing or
                // retrying.
                download.file = null;
            }
        }

        public final void clearAll() {
            final int totalSize = this.downloads.size();
            if (totalSize > 0) {
                // Snapshots and clears the list under the lock, then deletes the files after
                // releasing it, so the counting methods are not held up by file I/O.
                ObjectList<Download> copy = new ObjectList<Download>(totalSize, 0);
                synchronized (this.lock) {
                    for (int i = 0; i < this.downloads.size(); i++) {
                        copy.add(this.downloads.get(i));
                    }
                    this.downloads.clear();
                }
                for (int i = 0; i < copy.size(); i++) {
                    final Download download = copy.get(i);
                    final MutableNode nodeWithStatus = download.file;
                    if (nodeWithStatus != null) {
                        try {
                            if (nodeWithStatus.isWritable()) {
                                download.file.delete();
                            }
                        } catch (final Exception e) {
                            Log2.debugError("Error deleting download file.", e);
                        }
                        download.file = null;
                    }
                }
            }
        }

        public final Download startDownload(final Contact source, PlayLocator extra/*ref-copy*/) {
            // Equality is by source, so a second call for the same contact returns the existing
            // Download and ignores the new extra.
            Download downloadStatus = this.findDownload(source);
            if (downloadStatus != null) {
                Log2.warn("Download already active: " + source + " (we return the same download info again).");
                return downloadStatus;
            }

            downloadStatus = new Download();
            downloadStatus.source = source;
            downloadStatus.extra = extra;

            {
                downloadStatus.file = AppRegistry.getInstance().createTempPath("download");
            }
            downloadStatus.downloadedBytes = 0;
            downloadStatus.error = null;
            synchronized (this.lock) {
                this.downloads.add(downloadStatus);
            }
            // The speed test begins only when this task runs, after its delay and once fewer than
            // three unfinished downloads precede this one.
            AppRegistry.getInstance().post(new DownloadRetryTask(this, downloadStatus));
            return downloadStatus;
        }

        public PersistentDownloadManager(PackManager storage, DownloadListener listener) {
            super(storage, listener);
        }
    }
}
