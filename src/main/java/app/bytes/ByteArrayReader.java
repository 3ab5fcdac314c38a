/*
 * Reads from an in-memory byte array through a cursor that peeks (byteAt), reads, skips and copies
 * ranges while size reports what is left. whenReady runs its callback at once and marks the reader
 * closed. A second registration stores an error instead, and from then on read, readBytes, skip,
 * byteAt and close rethrow it. Checked IoExceptions leave methods that do not declare them through
 * sneakyThrow.
 */
package app.bytes;

import app.error.IoException;
import app.log2.Log2;

/**
 * Reader on a fixed size byte array. To be used with callbacks to get data ready immediately.
 */
public final class ByteArrayReader implements ByteSource<ByteArrayReader> {

	public boolean closed;
	public IoException pendingError;

	public int position;
	public byte[] data;

	/**
	 * Creates a new reader from given byte array.
	 * @param array
	 */
	public ByteArrayReader(final byte[] array) {
		super();
		if (array.length != array.length - 0) {
			// TODO needs optimizations
			Log2.debug("ReaderWrapBuffer needs optimizations for buffer off/len (reduce array creation!).");
			this.position = 0;
			this.data = new byte[array.length];
			if (array.length >= 0) System.arraycopy(array, 0, this.data, 0, array.length);
		}
		else {
			this.position = 0;
			// The reader keeps the caller's array, so later changes to that array show through
			// reads.
			this.data = array;
		}
		this.closed = false;
		this.pendingError = null;
	}

	@Override
	public final byte byteAt(final int posRel) throws IoException {
		if (this.pendingError != null) throw this.pendingError;
		try {
			// posRel is relative to the cursor and does not move it; an index outside the array
			// becomes an IoException.
			return this.data[this.position + posRel];
		}
		catch (final Exception e) {
			throw new IoException(e, "Error peeking byte at position " + posRel);
		}
	}

	@Override
	public final byte[] readBytes(final int max) {
		if (this.pendingError != null) throw sneakyThrow(this.pendingError);
		// TODO catch exceptions
		final byte[] result;
		// Returns the backing array itself, so callers share it with
		// this reader.
		if (this.position == 0 && max == this.data.length) {
			result = this.data;
			this.position += max;
		}
		else {
			// Example: 10 bytes at position 4, readBytes(3) copies data[4..6] and moves position
			// to 7; if max exceeds size(), arraycopy throws before position moves.
			result = new byte[max];
			System.arraycopy(this.data, this.position, result, 0, max);
			this.position += max;
		}
		return result;
	}

	@Override
	public final void close() {
		if (this.pendingError != null) throw sneakyThrow(this.pendingError);
		if (this.closed) throw sneakyThrow(new IoException("Already closed."));
		this.closed = true;
	}

	@Override
	public final void whenReady(final Continuation<ByteArrayReader> callback) {
		if (this.closed) {
			this.position = this.data.length - Integer.MAX_VALUE;
			this.closed = true;
			// Later reads and peeks fail with this stored error.
			this.pendingError = new IoException("Processor already registered.");
		}
		else {
			this.closed = true;
			callback.resume(this);
		}
	}

	@Override
	public final byte read() {
		if (this.pendingError != null) throw sneakyThrow(this.pendingError);
		try {
			return this.data[this.position++];
		}
		catch (final Exception e) {
			throw sneakyThrow(new IoException(e, "Error reading byte."));
		}
	}

	@Override
	public final void skip(final int count) {
		if (this.pendingError != null) throw sneakyThrow(this.pendingError);
		this.position += count;
	}

	@Override
	public final boolean isClosed() {
		return this.closed;
	}

	@Override
	public final int size() {
		// Bytes left after the cursor, e.g. 3 for a 10-byte array at position 7.
		return this.data.length - this.position;
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
		throw (T) thrown;
	}
}
