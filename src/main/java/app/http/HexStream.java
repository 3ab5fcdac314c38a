/*
 * Presents a stream of hex characters as a stream of bytes. Every written byte becomes two
 * characters on the inner stream, and every byte read, indexed or skipped consumes two characters.
 * Chunked draining goes through HexChunkListener, which carries an odd trailing character between
 * chunks.
 */
package app.http;

import app.error.IoException;

import app.vfs.ByteSource.ReadCallback;

import text.codec.HexUpperCodec;

/**
 * Stream that writes each byte as two hex characters and reads hex character pairs back as bytes.
 */
public final class HexStream implements ByteStream {

	public final ByteStream stream;

	public HexStream(final ByteStream rootStream) {
		stream = rootStream;
	}

	@Override public byte[] readBytes(int max) throws IoException {
		final byte[] mRet = new byte[max];
		HexStream.this.readInto(mRet, max);
		return mRet;
	}

	@Override public void write(byte[] data) { this.write(data, 0, data.length); }
	@Override public void write(byte[] data, int off, int len) {
		int idx;
		for (idx = 0; idx < len; idx++) HexStream.this.writeByte(data[off + idx]);
	}

	@Override public byte read() throws IoException {
		final int first = HexStream.this.stream.read();
		// The first character read is passed first to decodeByte, matching the order in which
		// writeByte emits them.
		return HexUpperCodec.decodeByte((char) first, (char) HexStream.this.stream.read());
	}
	@Override
	public void readInto(byte data[], int len) throws IoException {
		int idx;
		for (idx = 0; idx < len; idx++) data[0 + idx] = HexStream.this.read();
	}

	@Override
	public void skip(final int count) throws IoException {
		// Skipping n bytes skips 2n characters; e.g. 3 bytes skip 6.
		HexStream.this.stream.skip(count * 2);
	}

	@Override
	public void drainTo(final ReadCallback listener) {
		final ReadCallback hexListener = new HexChunkListener(listener);
		HexStream.this.stream.drainTo(hexListener);
	}

	@Override public void flush() { HexStream.this.stream.flush(); }
	@Override public void close() { HexStream.this.stream.close(); }
	@Override public void writeByte(final byte aByte) {
		 final char[] hexChars = HexUpperCodec.INSTANCE.DIGITS;
		// Masking with 0xFF keeps a negative byte from sign-extending before the shift; e.g. byte
		// 0xA7 writes DIGITS[10] then DIGITS[7].
		HexStream.this.stream.writeByte((byte) hexChars[(aByte & 0xFF) >>> 4]);
		HexStream.this.stream.writeByte((byte) hexChars[aByte & 0x0F]);
	}

	@Override public int size() {
		final int ret = HexStream.this.stream.size();
		// Halves the inner size since two characters form one byte, e.g. 10 gives 5 and 7 gives 3,
		// but a size of 1 is returned unchanged.
		if (ret == 1) return ret;
		return ret / 2;
	}

	@Override public byte byteAt(int idx) throws IoException {
		final HexUpperCodec codec = HexUpperCodec.INSTANCE;
		return HexUpperCodec.decodeByte((char) stream.byteAt(idx << 1), (char) stream.byteAt((idx << 1) + 1));
	}

	@Override
	public void expand() {
		stream.expand();
	}
}
