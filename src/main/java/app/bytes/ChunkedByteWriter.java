package app.bytes;

import app.loader.BufferedOutput;
import app.store2.ObjectList;

/**
 * ChunkedByteWriter. Buffers bytes in chunks and writes them, prefixed by their count, on finish.
 */
public final class ChunkedByteWriter extends AbstractByteWriter {

	private static final int chunkSizeBytes = 256;

	/** Limit to the chunks kept after writing. */
	public final int maxBytes;
	public int chunkIndex;
	public int chunkOffset;
	public int totalBytes;
	public final ObjectList<byte[]> chunks;


	public ChunkedByteWriter(final BufferedOutput bufferedOutput) {
		super(bufferedOutput);
		this.maxBytes = 8 << 20; // 8MB
		this.chunkIndex = 0; // points to current chunk
		this.chunkOffset = 0; // position for next byte; max: chunkSize
		this.totalBytes = 0; // number of bytes buffered
		this.chunks = new ObjectList<byte[]>(8, 0);
	}

	@Override
	public final void finishWrite() {
		// Count prefix, big endian, ahead of the buffered bytes.
		super.writeByte((byte)((this.totalBytes >>> 24) & 0xff));
		super.writeByte((byte)((this.totalBytes >>> 16) & 0xff));
		super.writeByte((byte)((this.totalBytes >>>  8) & 0xff));
		super.writeByte((byte)((this.totalBytes >>>  0) & 0xff));

		int remaining = this.totalBytes;
		// Chunk count rounded up; e.g. 600 bytes gives 3 chunks of 256, 256 and 88.
		for (int i = 0, n = (this.totalBytes + chunkSizeBytes - 1) / chunkSizeBytes ; i < n ; i++) {
			if (remaining > chunkSizeBytes) {
				super.write(this.chunks.get(i));
				remaining -= chunkSizeBytes;
			}
			else {
				// Only the used part of the last chunk is written.
				super.write(this.chunks.get(i), 0, remaining);
			}
		}
		// TODO reservoir
		this.chunkIndex = 0;
		this.chunkOffset = 0;
		this.totalBytes = 0;
		// clear chunks, if too many ..
		for (int i = this.chunks.size; i > maxBytes; i--) {
			this.chunks.removeAt(i-1);
		}
	}

	@Override
	public final void writeByte(final byte b) {
		// Chunks are reused after finishWrite; a new one is allocated only when past the end.
		if (this.chunkIndex >= this.chunks.size) this.chunks.add(new byte[chunkSizeBytes]);
		this.chunks.get(this.chunkIndex)[this.chunkOffset++] = b;
		this.totalBytes++;
		if (this.chunkOffset >= chunkSizeBytes) {
			this.chunkIndex += 1;
			this.chunkOffset = 0;
		}
	}

	@Override
	public final void write(final byte array[]) {
		this.write(array, 0, array.length);
	}

	@Override
	public final void write(final byte array[], int offset, int length) {
		for (int i = 0 ; i < length ; i++) {
			this.writeByte(array[offset++]);
		}
	}
}
