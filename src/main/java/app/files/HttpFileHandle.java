/*
 * Supplies the HTTP fetcher for UrlFileHandle and keeps followRedirects on every handle derived
 * through withPath, passing it with the buffer size and timeouts to each HttpDataFetcher.
 */
package app.files;

import app.http.ByteStream;

public final class HttpFileHandle extends UrlFileHandle {

    public final boolean followRedirects;
    
    public HttpFileHandle(String url, boolean followRedirects) {
        super(url);
        this.followRedirects = followRedirects;
    }

    @Override
    public final UrlFileHandle withPath(String path) {
        return new HttpFileHandle(path, followRedirects);
    }

    @Override
    public final ByteStream openWith(int bufferSize, boolean isConnecting, long connTimeoutMillis, long readTimeoutMillis) {
        return new HttpDataFetcher(this, bufferSize, isConnecting, connTimeoutMillis, readTimeoutMillis, followRedirects);
    }
}
