/*
 * Creates libGDX-backed HTTP streams for a URL: withPath makes a new connector for another
 * address, and openWith wraps this connector in a GdxHttpStream with the given buffer size and
 * timeouts.
 */
package app.platform2;

import app.files.UrlFileHandle;
import app.http.ByteStream;

public final class GdxHttpConnector extends UrlFileHandle {

    public GdxHttpConnector(final String baseUrl) {
        super(baseUrl);
    }

    @Override
    public final UrlFileHandle withPath(final String newPath) {
        return new GdxHttpConnector(newPath);
    }

    @Override
    public final ByteStream openWith(final int size, final boolean userDefinedTimeout, final long connectionTimeoutMs, final long readTimeoutMs) {
        return new GdxHttpStream(this, size, userDefinedTimeout, connectionTimeoutMs, readTimeoutMs);
    }
}
