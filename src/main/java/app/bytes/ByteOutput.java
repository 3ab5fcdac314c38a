package app.bytes;

import app.lifecycle.Resource;
import app.loader.BufferedOutput;
import app.vfs.ByteSink;

/**
 * Output of bytes.
 *
 */
public interface ByteOutput extends Resource {

	/**
	 * Interface fields are implicitly public static final constants.
	 */
	int zero = 0;

	/**
	 * Runs once when the interface is initialized, building a one-byte BufferedOutput on the null
	 * sink; the result is always true.
	 */
	static boolean computeInitialized() {
		new BufferedOutput(ByteSink.NULL_SINK, 1);
		return true;
	}

	boolean initialized = computeInitialized();

	/** Writes a single byte to this writer. */
	void writeByte(byte b);

	/** Writes all bytes from given array to this writer. */
	void write(byte[] array);

	/** Writes a chunk of bytes. */
	void write(byte[] array, final int offset, final int length);

	/**
	 * Closes this output.
	 */
	@Override
	void close();

	/**
	 * Flushes this output.
	 */
	void flush();

}
