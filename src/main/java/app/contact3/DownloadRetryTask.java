/*
 * Gates the start of a download's speed test. It counts the unfinished downloads listed before
 * this one while holding the manager's lock, starts a SpeedTestCallback when there are fewer than
 * three, and otherwise reposts itself to check again.
 */
package app.contact3;

import app.render4.DelayedTask;
import app.runtime.AppRegistry;

public final class DownloadRetryTask extends DelayedTask {
    public final DownloadManager manager;
    public final Download download;
    
    @Override
    public final void run() {//our retry
        final int downloadCount;
        synchronized (manager.lock) {
            //count the active downloads queued before this one
            int count = 0;
            for (int i = 0; i < manager.downloads.size(); i++) {
                final Download iterDownload = manager.downloads.get(i);
                // If the download is no longer listed, the loop counts every unfinished download.
                // Example: the order [A done, B, C, D active, this] gives 3, so the task reposts.
                if (iterDownload == this.download) {
                    break;
                }
                final boolean iterDownloadFinished = iterDownload.error != null || iterDownload.downloadedBytes == iterDownload.source.stamp;
                if (!iterDownloadFinished) {
                    count++;
                }
            }
            downloadCount = count;
        }
        if (downloadCount < 3) {
            new SpeedTestCallback(manager, this.download);
        } else {
            //still too many downloads (retry later)
            AppRegistry.getInstance().post(this);
        }
    }

    public DownloadRetryTask(DownloadManager manager, Download download) {
        super(5000);
        this.manager = manager;
        this.download = download;
    }
}
