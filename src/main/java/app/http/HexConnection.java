/*
 * Wraps another HttpConnection and forwards most calls to it, but takes security and content type
 * from the static ServerConnection settings instead of from callers. Each connect pushes those
 * settings into the inner connection and opens its stream. When the content type is "text/plain"
 * it wraps that stream in a HexStream, so callers read and write plain bytes over a hex-encoded
 * transport. Copies wrap a copy of the inner connection.
 */
package app.http;

import app.discovery.ServerConnection;

import app.error.UncheckedException;


import app.vfs.PathEntry.AbstractPathEntry;
import app.vfs.TreeNode;

/**
 * Connection wrapper that applies the configured security and content type;
 * for "text/plain" the stream is hex encoded.
 */
public final class HexConnection extends AbstractPathEntry implements HttpConnection {

	public final HttpConnection connection;

	public HexConnection(final HttpConnection connection) { this.connection = connection; }

	@Override
	public ByteStream connect(final int bufferSize, final long connectTimeout, final long readTimeout) {
		final HttpConnection result = connection;
		// Both settings are pushed on every call before the inner connection connects, so a later
		// change to the ServerConnection fields takes effect on the next connect.
		result.setSecure(ServerConnection.initialized);
		final String contentType = ServerConnection.defaultContentType;
		result.setContentType(contentType);
		ByteStream stream = connection.connect(bufferSize, connectTimeout, readTimeout);
		if ("text/plain".equals(contentType)) stream = new HexStream(stream);
		return stream;
	}

	/**
	 * Uses 30000 for both the connect timeout and the read timeout.
	 */
	@Override
	public ByteStream openAt(final int bufferSize) { return connect(bufferSize, 30000l, 30000l); }

	@Override
	public ByteStream open() { return openAt(1024); }

	@Override
	public void setHeader(final String name, final String content) {
		connection.setHeader(name, content);
	}

	/**
	 * Rejects the call because connect always overwrites the inner setting from
	 * ServerConnection.initialized.
	 */
	@Override
	public void setSecure(final boolean value) {
		throw new UncheckedException("Secure (or not) should be inputted via 'Configuration', but not here.");
	}

	@Override
	public void setMethod(final String method) {
		connection.setMethod(method);
	}

	@Override
	public TreeNode copy() {
		// Wraps the inner connection's copy, so the copy keeps the hex handling.
		return new HexConnection((HttpConnection) connection.copy());
	}

	@Override
	public String getName() {
		return connection.getName();
	}

	@Override
	public boolean isDirectory() {
		return connection.isDirectory();
	}

	@Override
	public String getPath() {
		return connection.getPath();
	}

	@Override
	public String getLocation() {
		return connection.getLocation();
	}

	@Override
	public TreeNode resolveChild(String name) {
		return connection.resolveChild(name);
	}

	@Override
	public app.tree.TreeNode locate(long connectTimeout, long readTimeout) {
		return connect(1024, connectTimeout, readTimeout);
	}

	@Override
	public void setContentType(final String contentType) {
		throw new UncheckedException("Content type should be inputted via 'Configuration', but not here.");
	}

	@Override
	public String toString() {
		return connection.toString();
	}
	@Override
	public void setTimeout(final long timeout) {
		connection.setTimeout(timeout);
	}

}
