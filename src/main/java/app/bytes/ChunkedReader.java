package app.bytes;

import app.error.IoException;
import app.store2.ChunkedQueue;

/**
 * ProcessReader. Prepare an {@link app.vfs.ByteSource VfsByteSource} to be scanned by making all data ready.
 *
 */
public final class ChunkedReader implements ByteSource<ChunkedReader> {

	public ChunkedQueue<byte[]> chunks;
	public int chunkOffset;
	public int availableBytes;

	public app.vfs.ByteSource source;
	public boolean closed;
	public IoException pendingError;

	public ChunkedReader(final app.vfs.ByteSource reader) {
		super();
		this.source = reader;
		this.closed = false;
	}

	@Override
	public final byte byteAt(final int posRel) throws IoException {
		// Chunks exist only after whenReady; before that every call goes straight to the wrapped
		// source.
		if (this.chunks != null) {
			if (this.pendingError != null) throw this.pendingError;
			// The offset only applies to the first chunk; later chunks are walked from their
			// start.
			int position = this.chunkOffset + posRel;
			try {
				int chunkIndex = 0;
				while (true) {
					final byte[] chunk = this.chunks.getAt(chunkIndex);
					// Running past the last chunk ends in an exception from the queue, rethrown as
					// IoException.
					if (position < chunk.length) return chunk[position];
					position -= chunk.length;
					chunkIndex++;
				}
			}
			catch (final Exception e) {
				throw new IoException(e, "Error peeking byte at position " + position);
			}
		}
		else {
			return this.source.byteAt(posRel);
		}
	}

	@Override
	public final byte[] readBytes(final int max) {
		if (this.chunks != null) {
			if (this.pendingError != null) throw sneakyThrow(this.pendingError);
			if (this.chunkOffset == 0) {
				// Fast path: a request that exactly matches an untouched first chunk hands over
				// that chunk without copying.
				if (max <= this.availableBytes && max >= 1 && this.chunks.getAt(0).length == max) {
					this.availableBytes -= max;
					return this.chunks.remove();
				}
			}

			final byte[] result = new byte[max];
			int offset = 0;
			int remaining = max;

			if (this.pendingError != null) throw sneakyThrow(this.pendingError);
			try {
				while (remaining > 0) {
					final byte[] chunk = this.chunks.getAt(0);
					// A fully consumed chunk is dropped and the loop retries with the next one.
					if (this.chunkOffset < chunk.length) {
						int len = chunk.length - this.chunkOffset > remaining
								? remaining : chunk.length - this.chunkOffset;
						// availableBytes is kept equal to the unread total across all queued
						// chunks.
						this.availableBytes -= len;
						System.arraycopy(chunk, this.chunkOffset, result, offset, len);
						this.chunkOffset += len;
						offset += len;
						remaining -= len;
					}
					else {
						this.chunks.remove();
						this.chunkOffset = 0;
					}
				}
			}
			catch (final Exception e) {
				throw sneakyThrow(new IoException(e, "Error reading bytes at offset " + offset + " with length " + remaining + "."));
			}
			return result;
		}
		{
			// Without chunks, reading is delegated to the source.
			try {
				return this.source.readBytes(max);
			}
			catch (final IoException e) {
				throw sneakyThrow(e);
			}
		}
	}

	@Override
	public final void close() {
		if (this.pendingError != null) throw sneakyThrow(this.pendingError);
		this.source.close();
		// The source is released, so a later toString or any call on a reader with no chunks
		// fails.
		this.source = null;
	}

	@Override
	public final void whenReady(final Continuation<ChunkedReader> callback) {
		// Restarts buffering; any chunks from an earlier call are discarded.
		this.chunks = new ChunkedQueue<byte[]>();
		this.chunkOffset = 0;
		this.availableBytes = 0;
		this.pendingError = null;

		this.source.drainTo(new app.vfs.ByteSource.ReadCallback() {

			@Override
			public final void onError(final IoException error) {
				// After an error size() rethrows the error rather than returning this value.
				ChunkedReader.this.availableBytes = Integer.MAX_VALUE;
				ChunkedReader.this.pendingError = error;
				ChunkedReader.this.closed = true;
				callback.resume(ChunkedReader.this);
			}

			@Override
			public final void onChunk(final byte[] chunk) {
				final ChunkedReader reader = ChunkedReader.this;
				reader.chunks.add(chunk);
				reader.availableBytes += chunk.length;
				// The callback runs once per chunk, so consumers may see partial data before
				// onComplete.
				callback.resume(reader);
			}

			@Override
			public final void onComplete() {
				ChunkedReader.this.closed = true;
				callback.resume(ChunkedReader.this);
			}
		});
	}

	@Override
	public final byte read() {
		if (this.chunks != null) {
			if (this.pendingError != null) throw sneakyThrow(this.pendingError);
			try {
				while (true) {
					final byte[] chunk = this.chunks.getAt(0);
					if (this.chunkOffset < chunk.length) {
						this.availableBytes -= 1;
						return chunk[this.chunkOffset++];
					}
					this.chunks.remove();
					this.chunkOffset = 0;
				}
			}
			catch (final Exception e) {
				throw sneakyThrow(new IoException(e, "Error reading byte."));
			}
		}
		else {
			try {
				return this.source.read();
			}
			catch (final IoException e) {
				throw sneakyThrow(e);
			}
		}
	}

	@Override
	public final int size() {
		if (this.chunks != null) {
			if (this.pendingError != null) throw sneakyThrow(this.pendingError);
			return this.availableBytes;
		}
		else {
			return this.source.size();
		}
	}

	@Override
	public final void skip(final int count) {
		if (this.chunks != null) {
			if (this.pendingError != null) throw sneakyThrow(this.pendingError);
			int remaining = count;

			// Both checks run before any chunk is touched, so a rejected skip changes nothing.
			if (count < 0) throw sneakyThrow(new IoException("Error skipping bytes: cannot be negative."));
			if (count > this.availableBytes) throw sneakyThrow(new IoException("Error skipping " + count + " byte(s): not enough data available."));

			while (remaining > 0) {
				final byte[] chunk = this.chunks.getAt(0);
				if (this.chunkOffset < chunk.length) {
					int len = chunk.length - this.chunkOffset > remaining ? remaining : chunk.length - this.chunkOffset;
					this.availableBytes -= len;
					this.chunkOffset += len;
					remaining -= len;
				}
				else {
					this.chunks.remove();
					this.chunkOffset = 0;
				}
			}
		}
		else {
			try {
				this.source.skip(count);
			}
			catch (final IoException e) {
				throw sneakyThrow(e);
			}
		}
	}

	@Override
	public final boolean isClosed() {
		return this.closed;
	}

	@Override
	public final String toString() {
		return this.source.toString();
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
		throw (T) thrown;
	}
}
