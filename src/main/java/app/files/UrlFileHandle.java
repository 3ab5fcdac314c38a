/*
 * Treats a URL string as a path in a tree: a trailing '/' or a bare scheme marks a directory, and
 * copy, resolveChild and getName slice or extend the string, with new handles built through
 * withPath. Request settings such as method, content type, headers and timeout are stored on the
 * handle. Every open ends in openWith, with isConnecting true and the caller's timeouts for
 * connect and locate, and false with zero timeouts for openAt and open.
 */
package app.files;

import com.android.billingclient.api.ClientHelpers;

import app.http.ByteStream;
import app.http.HttpConnection;
import app.store2.KeyedCache;
import app.util.CommonUtils;
import app.vfs.PathEntry;
import app.vfs.TreeNode;

public abstract class UrlFileHandle extends PathEntry.AbstractPathEntry implements HttpConnection {

    public String url;
    public String method = null;
    public String contentType = null;
    public KeyedCache<String, String> headers;
    public long timeout = 30000;  // 30 secs.

    public UrlFileHandle(String url_) {
        this.url = url_;
    }

    @Override
    public final TreeNode copy() {
        if ("http://".equalsIgnoreCase(url) || "https://".equalsIgnoreCase(url)) {
            return this;
        }

        if (url.charAt(url.length() - 1) == '/') {
            return this;
        }

        int pos = url.lastIndexOf('/') + 1;
        return withPath(url.substring(0, pos));
    }

    @Override
    public final TreeNode resolveChild(String name) {
        return withPath(url + name);
    }

    @Override
    public final ByteStream connect(int bufferSize, long connTimeoutMillis, long readTimeoutMillis) {
        return openWith(bufferSize, true, connTimeoutMillis, readTimeoutMillis);
    }

    @Override
    public final app.tree.TreeNode locate(long connectTimeout, long readTimeout) {
        return openWith(8192, true, connectTimeout, readTimeout);
    }

    @Override
    public final void setTimeout(long timeoutMs) {
        timeout = timeoutMs;
    }

    @Override
    public final void setMethod(String method) {
        this.method = method;
    }

    @Override
    public final void setContentType(String contentType) {
        this.contentType = contentType;
    }

    @Override
    public final void setSecure(boolean secure) {
        // Rewrites the stored url through ClientHelpers.withScheme with the secure flag rather
        // than keeping a separate setting.
        this.url = ClientHelpers.withScheme(url, secure);
    }

    @Override
    public final void setHeader(String key, String value) {
        if (headers == null) {
            // The header map is created only on first use.
            headers = new KeyedCache<String, String>(8);
        }
        headers.put(key, value);
    }

    public abstract ByteStream openWith(int bufferSize, boolean isConnecting, long connTimeoutMillis, long readTimeoutMillis);

    public abstract UrlFileHandle withPath(String path);

    @Override
    public final ByteStream openAt(int bufferSize) {
        return openWith(bufferSize, false, 0, 0);
    }

    @Override
    public final ByteStream open() {
        return openAt(8192);
    }

    @Override
    public final String getPath() {
        return url;
    }

    @Override
    public final String getLocation() {
        return url;
    }

    @Override
    public final boolean isDirectory() {
        return "http://".equalsIgnoreCase(url) || "https://".equalsIgnoreCase(url) || CommonUtils.charFromEnd(url, 1) == '/';
    }

    @Override
    public final String getName() {
        if (url.length() == 0) {
            return "";
        }
        else if (url.charAt(url.length() - 1) == '/') {
            int li = url.lastIndexOf('/', url.length() - 2);
            if (li >= 0) {
                return url.substring(li + 1, url.length() - 1);
            }
            else {
                return url.substring(0, url.length() - 1);
            }
        }
        else if (url.indexOf('/') >= 0) {
            int li = url.lastIndexOf('/');
            return url.substring(li + 1);
        }
        else {
            return url;
        }
    }

    @Override
    public final String toString() {
        return url;
    }
}
