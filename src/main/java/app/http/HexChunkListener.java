package app.http;

import app.error.IoException;

import app.vfs.ByteSource.ReadCallback;

import text.codec.HexUpperCodec;

/**
 * Decodes chunks of hex characters into bytes; an odd trailing character is kept for the next chunk.
 */
public final class HexChunkListener implements ReadCallback {

	public final ReadCallback delegate;
	/**
	 * MIN_VALUE can never be a byte value, so it is safe to use as the "nothing pending" mark.
	 */
	public int pendingNibble; // pending hex character, or MIN_VALUE when none

	public HexChunkListener(final ReadCallback listener) {
		delegate = listener;
		pendingNibble = Integer.MIN_VALUE;
	}

	@Override
	public void onChunk(final byte[] data) {
		byte[] outBytes;
		if (data.length == 0) {
			// Nothing to pair with; any carried character stays for the next chunk.
			delegate.onChunk(new byte[0]);
			return;
		}
		if (pendingNibble != Integer.MIN_VALUE) {
			// The carried character pairs with data[0], so 1 + data.length characters give
			// (data.length + 1) / 2 bytes; 5 new characters give 3 bytes.
			outBytes = new byte[(data.length + 1) / 2];
			outBytes[0] = HexUpperCodec.decodeByte(
					(char) pendingNibble,
					(char) data[0]);

			final int len = outBytes.length;
			int idx;
			for (idx = 1; idx < len; idx++)
				outBytes[idx] = HexUpperCodec.decodeByte(
						(char) data[(idx << 1) - 1],
						(char) data[idx << 1]);

			// Carry plus an even-length chunk makes an odd total, so the last character is kept
			// for the next chunk.
			if ((data.length & 1) == 0)
				pendingNibble = data[data.length - 1];
			else
				pendingNibble = Integer.MIN_VALUE;
		} else {
			// No carry: an odd last character is dropped from this chunk's output and kept
			// instead.
			outBytes = new byte[data.length / 2];
			final int len = outBytes.length;
			int idx;
			for (idx = 0; idx < len; idx++)
				outBytes[idx] = HexUpperCodec.decodeByte(
						(char) data[idx << 1],
						(char) data[(idx << 1) + 1]);

			if ((data.length & 1) != 0)
				pendingNibble = data[data.length - 1];
			else
				pendingNibble = Integer.MIN_VALUE;
		}
		// The output may be empty, for example for a one-character chunk, and it is still
		// forwarded.
		delegate.onChunk(outBytes);
	}

	@Override
	public void onComplete() {
		delegate.onComplete();
	}

	@Override
	public void onError(final IoException error) {
		delegate.onError(error);
	}

}
