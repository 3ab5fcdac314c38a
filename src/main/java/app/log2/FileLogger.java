/*
 * Appends timestamped log lines to a file node opened once at construction, writing each line
 * through a character encoder and flushing it right away.
 */
package app.log2;

import app.bytes.ByteOutput;
import app.bytes.CharEncodingWriter;
import app.loader.BufferedOutput;
import app.runtime.AppRegistry;
import app.vfs.ByteSink;
import app.vfs.VfsNode;

public final class FileLogger extends TimestampedLogger {

	public final CharEncodingWriter writer;

	public FileLogger(VfsNode file) {
		super();
		ByteSink sink = file.openOutput();
		ByteOutput os = new BufferedOutput(sink, 1);
		this.writer = new CharEncodingWriter(os, null);
	}

	/**
	 * Synchronized so lines from concurrent threads are written whole; a failed write is shown on
	 * the display rather than logged through Log2, which could lead back into this logger.
	 */
	public final synchronized void writeLine(Level level, String string) {
		try {
			writer.writeChars(string + "\n");
			writer.flush();
		} catch(Exception e2) {
			AppRegistry.SystemAccess.getDisplay().errorCause("Error writing to log file.", e2);
		}
	}
}
