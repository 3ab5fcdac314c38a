package app.bytes;

import app.error.IoException;
import com.android.billingclient.api.TextConverter;
import text.codec.Utf8Codec;

/**
 * CharDecodingReader.
 * Synchronization of wrapped ByteSource must be handled by wrapped / delegate implementation.
 *
 */
public final class CharDecodingReader extends DelegatingByteSource<CharDecodingReader> {

	/**
	 * Used when the constructor is given a null charset.
	 */
	public static final Utf8Codec defaultCharset = Utf8Codec.INSTANCE;

	public final TextConverter charset;
	public final int minBytes;
	public final int maxBytes;
	public final byte[] byteBuffer;

	/** Number of decoded chars not read yet. */
	public int unreadCount;
	public final char charBuffer[];


	public CharDecodingReader(final ByteSource source, final TextConverter charSet) {
		super(source);
		this.charset = charSet != null ? charSet : defaultCharset;
		this.minBytes = this.charset.minDecodeBytes();
		this.maxBytes = this.charset.maxDecodeBytes();
		this.byteBuffer = new byte[this.maxBytes];
		this.unreadCount = 0;
		// One extra slot so fillChars can push back a char that readChar just returned alongside
		// any it buffered.
		this.charBuffer = new char[this.charset.maxDecodeChars() + 1];
	}

	@Override
	public final byte byteAt(final int posRel) throws IoException {
		// Raw byte access is refused while decoded chars are buffered, since their bytes were
		// already consumed from the source.
		if (this.unreadCount > 0) throw new IoException(this.unreadCount + " unread characters left.");
		return super.byteAt(posRel);
	}

	@Override
	public final byte[] readBytes(final int max) {
		if (this.unreadCount > 0) throw sneakyThrow(new IoException(this.unreadCount + " unread characters left."));
		return super.readBytes(max);
	}

	public final StringBuilder readRemaining() throws IoException {
		// Capacity is at least 64; size() counts bytes, which bounds the char count only for
		// charsets yielding at most one char per byte.
		final StringBuilder str = new StringBuilder(Math.max(64, this.size()));
		// Stops at end of data and also when a decode fails, because fillChars returns 0 for both.
		while (this.fillChars() > 0) {
			str.append(this.readChar());
		}
		return str;
	}

	@Override
	public final byte read() {
		if (this.unreadCount > 0) throw sneakyThrow(new IoException(this.unreadCount + " unread characters left."));
		return super.read();
	}

	/**
	 * @return A character decoded via charset.
	 * @throws IoException if the bytes cannot be decoded via the charset.
	 */
	public final char readChar() throws IoException {
		// Buffered chars are stored in reverse, so popping from the end returns them in source
		// order.
		if (this.unreadCount > 0) {
			return this.charBuffer[--this.unreadCount];
		}
		// Bytes are only peeked here; nothing is consumed until a full decode succeeds.
		for (int i = 0; i < this.minBytes; i++) {
			this.byteBuffer[i] = super.byteAt(i);
		}
		int byteCount = this.minBytes;
		int charCount;
		if (byteCount > this.maxBytes) throw new IoException("Cannot decode bytes via charset: " + this.charset);
		while (true) {
			charCount = this.charset.decodedCharCount(this.byteBuffer, 0, byteCount);
			// Zero chars means the bytes so far are an incomplete sequence; peek one more byte and
			// retry.
			if (charCount != 0) break;
			this.byteBuffer[byteCount] = super.byteAt(byteCount);
			byteCount++;

			// Gives up once more than maxBytes bytes would be needed, which also keeps the buffer
			// index in range.
			if (byteCount > this.maxBytes) throw new IoException("Cannot decode bytes via charset: " + this.charset);
		}
		// All bytes decoded so far are consumed from the source.
		for (int i = 0; i < byteCount; i++) {
			super.read();
		}
		// Remember this chars; first char read at the end!
		for (int i = charCount-1; i >= 1; i--) {
			this.charBuffer[this.unreadCount++] = this.charset.decodeChar(i, this.byteBuffer, 0);
		}
		return this.charset.decodeChar(0, this.byteBuffer, 0);
	}

	/**
	 * Decodes one more char into this.charBuffer if none is buffered and the source has data left.
	 * @return Number of chars currently in this.charBuffer.
	 */
	public final int fillChars() {
		// Already buffered chars are reported without decoding more.
		if (this.unreadCount > 0) return this.unreadCount;
		if (this.size() == 0) return 0;
		try {
			final char c = this.readChar();
			// The char is pushed back so the caller's next readChar returns it.
			this.charBuffer[this.unreadCount++] = c;
			return this.unreadCount;
		}
		catch (final Exception e) {
			return 0;
		}
	}

	@Override
	public final void whenReady(final Continuation<CharDecodingReader> callback) {

		// Adapts the source's callback so the caller is resumed with this reader, not the wrapped
		// source.
		final Continuation<ByteSource<?>> continuation = new Continuation<ByteSource<?>>() {
			@Override
			public final void resume(final ByteSource<?> reader) {
				callback.resume(CharDecodingReader.this);
			}
		};
		this.delegate.whenReady(continuation);
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
		throw (T) thrown;
	}
}
