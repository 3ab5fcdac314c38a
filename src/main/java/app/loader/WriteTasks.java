/*
 * Helpers that post byte or string writes as tasks through AppRegistry.SystemAccess.post, so the
 * callback learns the result only when the task runs. The class also holds the synchronous string
 * write that those tasks use.
 */
package app.loader;

import app.bytes.CharEncodingWriter;
import app.error.IoException;
import app.render4.VoidCallback;
import app.runtime.AppRegistry;
import app.vfs.MutableNode;
import app.vfs.VfsNode;
import com.android.billingclient.api.TextConverter;

public final class WriteTasks
{
	public static void scheduleBytes(VoidCallback callback, VfsNode node, byte[] bytes)
	{
		AppRegistry.SystemAccess.post(new WriteBytesTask(callback, node, bytes));
	}

	public static void scheduleString(VoidCallback callback, MutableNode sink, TextConverter options, String text)
	{
		AppRegistry.SystemAccess.post(new WriteStringTask(callback, sink, options, text));
	}

	public static void writeString(String text, MutableNode sink, com.android.billingclient.api.TextConverter options) throws IoException
	{
		// Text is encoded with the given converter through a BufferedOutput over a newly opened
		// output of the node.
		final CharEncodingWriter codec = new CharEncodingWriter(new BufferedOutput(sink.openOutput(), 1), options);
		codec.writeChars(text);
		codec.close();
	}

}
