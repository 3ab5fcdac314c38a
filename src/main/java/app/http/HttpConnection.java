/*
 * Contract for a connection that is configured through setters for method, headers, content type,
 * timeout and security, then opened as a ByteStream.
 */
package app.http;

import app.tree.Branch;

import app.vfs.TreeNode;

public interface HttpConnection extends Branch, TreeNode {

	ByteStream connect(int bufferSize, long connectTimeout, long readTimeout);

	void setContentType(String contentType);

	void setTimeout(long timeout);

	void setHeader(String name, String value);

	void setMethod(String method);

	void setSecure(boolean secure);

	ByteStream open();

	ByteStream openAt(int bufferSize);

	@Override
	String toString();

}
