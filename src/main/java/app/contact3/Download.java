/*
 * Tracks one download's source contact, optional PlayLocator, target file, byte progress and
 * error. Equality and hashing come from source alone, so two Download objects for the same contact
 * compare equal, and DownloadHolder delegates equals, hashCode and toString to its Download.
 */
package app.contact3;

import app.standings.PlayLocator;
import app.vfs.VfsNode;

// Equality and hashing are based on the source contact
public final class Download {
    public Contact source;
    public PlayLocator extra;//maybe null if there is no extraData
    public VfsNode file;
    /**
     * This counts the bytes written so far, and a download counts as finished once it equals
     * source.stamp or error is set.
     */
    public long downloadedBytes;
    public Exception error;

    @Override
    public final boolean equals(Object other) {
        if (other == null) {
            return false;
        }
        if (other instanceof Download) {
            final Download otherDownload = (Download) other;
            // source must be non-null here, or equals and hashCode throw NullPointerException.
            return this.source.equals(otherDownload.source);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.source.hashCode();
    }

    @Override
    public final String toString() {
        return this.source.toString();
    }
    
    public static final class DownloadHolder
    {
        public final Download download;
        
        @Override
        public final boolean equals(Object other) {
        if (other == null) {
            return false;
        }
        if (other instanceof DownloadHolder) {
            final DownloadHolder otherDownloadHolder = (DownloadHolder)other;
            return this.download.equals(otherDownloadHolder.download);
        }
        return false;
    }

    @Override
    public final int hashCode()
    {
        return this.download.hashCode();
    }
    

    @Override
    public final String toString()
    {
        return this.download.toString();
    }

    public DownloadHolder(Download download)
    {
        this.download = download;
    }
    }
    
}
