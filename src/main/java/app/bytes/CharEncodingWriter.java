/*
 * Encodes chars to bytes with a TextConverter (UTF-8 when none is given) and writes them one byte
 * at a time to the wrapped output. Chars are buffered until the converter reports a nonzero byte
 * count for them. While chars are buffered, raw byte writes and finishWrite throw, so flush and
 * close also fail until the pending chars are encoded.
 */
package app.bytes;

import app.error.IoException;
import com.android.billingclient.api.TextConverter;
import text.codec.Utf8Codec;

/**
 * CharEncodingWriter.
 * Synchronization of wrapped ByteOutput must be handled by delegate implementation, that is wrapped.
 *
 */
public final class CharEncodingWriter extends AbstractByteWriter {

	public final TextConverter encoder;
	/**
	 * Set from the converter's minEncodeChars; writeChar tries to encode only once this many chars
	 * are buffered.
	 */
	public final int maxBytesPerChar;
	public final int charBufferSize;
	/** Number of chars buffered but not encoded yet. */
	public int charCount;
	public final char charBuffer[];


	public CharEncodingWriter(final ByteOutput delegate, final TextConverter charset) {
		super(delegate);
		this.encoder = charset != null ? charset : Utf8Codec.INSTANCE;
		this.maxBytesPerChar = this.encoder.minEncodeChars();
		this.charBufferSize = this.encoder.maxEncodeChars();
		this.charCount = 0;
		this.charBuffer = new char[this.charBufferSize];
	}

	@Override
	public final void finishWrite() {
		if (this.charCount > 0) throw sneakyThrow(new IoException(this.charCount + " unwritten characters left."));
	}

	@Override
	public final void writeByte(final byte b) {
		if (this.charCount > 0) throw sneakyThrow(new IoException(this.charCount + " unwritten characters left."));
		super.writeByte(b);
	}

	@Override
	public final void write(final byte[] array) {
		if (this.charCount > 0) throw sneakyThrow(new IoException(this.charCount + " unwritten characters left."));
		super.write(array);
	}

	@Override
	public final void write(final byte[] array, final int offset, final int length) {
		if (this.charCount > 0) throw sneakyThrow(new IoException(this.charCount + " unwritten characters left."));
		super.write(array, offset, length);
	}

	/**
	 * Chars may still be buffered after this returns if the converter needs more input.
	 */
	public final void writeChars(final CharSequence text) throws IoException {
		for (int i = 0; i < text.length(); i++) {
			this.writeChar(text.charAt(i));
		}
	}

	public final void writeChar(final char ch) throws IoException {

		this.charBuffer[this.charCount++] = ch;

		if (this.charCount >= this.maxBytesPerChar) {
			final int bytes = this.encoder.encodedByteCount(this.charBuffer, 0, this.charCount);
			// Zero bytes with room left means the converter needs more chars, so they stay
			// buffered; zero bytes with a full buffer cannot be resolved.
			if (bytes == 0 && this.charCount >= this.charBufferSize) throw new IoException("Cannot encode chars via charset: " + this.encoder);
			for (int i=0; i<bytes; i++) {
				// encodeByte(i, 0, charBuffer) yields the i-th byte of the encoding of the
				// buffered chars from index 0.
				super.writeByte(this.encoder.encodeByte(i, 0, this.charBuffer));
			}
			// The buffer is reset only once the chars were encoded; chars that produced zero bytes
			// stay buffered for the next attempt.
			if (bytes > 0) this.charCount = 0;
		}
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
		throw (T) thrown;
	}
}
