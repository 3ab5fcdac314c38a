/*
 * Writes primitives, byte arrays and strings in big-endian order, with every value funneled
 * through writeByte to the delegate. finishWrite does nothing, so flush and close pass straight
 * through.
 */
package app.bytes;

/**
 * DataOutputWriter.
 *
 */
public final class DataOutputWriter extends AbstractByteWriter implements ProtoWriter {

	public DataOutputWriter(final ByteOutput delegate) {
		super(delegate);
	}

	@Override
	public final void finishWrite() {
		// NOOP
	}

	public final void writeByte2(final byte v) {
		this.writeByte(v);
	}

	@Override
	public final void writeShort(final short v) {
		// Most significant byte first, e.g. 0x1234 becomes 0x12 then 0x34.
		this.writeByte((byte)((v >>> 8) & 0xff));
		this.writeByte((byte)((v >>> 0) & 0xff));
	}

	@Override
	public final void writeChar(final char v) {
		this.writeByte((byte)((v >>> 8) & 0xff));
		this.writeByte((byte)((v >>> 0) & 0xff));
	}

	@Override
	public final void writeInt(final int v) {
		this.writeByte((byte)((v >>> 24) & 0xff));
		this.writeByte((byte)((v >>> 16) & 0xff));
		this.writeByte((byte)((v >>>  8) & 0xff));
		this.writeByte((byte)((v >>>  0) & 0xff));
	}

	@Override
	public final void writeLong(final long v) {
		this.writeByte((byte)((v >>> 56) & 0xff));
		this.writeByte((byte)((v >>> 48) & 0xff));
		this.writeByte((byte)((v >>> 40) & 0xff));
		this.writeByte((byte)((v >>> 32) & 0xff));
		this.writeByte((byte)((v >>> 24) & 0xff));
		this.writeByte((byte)((v >>> 16) & 0xff));
		this.writeByte((byte)((v >>>  8) & 0xff));
		this.writeByte((byte)((v >>>  0) & 0xff));
	}

	@Override
	public final void writeFloat(final float v) {
		// Raw bits keep NaN payloads as they are.
		this.writeInt(Float.floatToRawIntBits(v));
	}

	@Override
	public final void writeBoolean(final boolean v) {
		this.writeByte(v ? (byte) 1 : (byte) 0);
	}

	@Override
	public final void writeBytes(final byte[] bytes) {
		if (bytes != null) {
			// The length prefix comes first; -1 marks null, so a reader can tell null from an
			// empty array.
			this.writeInt(bytes.length);
			this.write(bytes, 0, bytes.length);
		}
		else {
			this.writeInt(-1);
		}
	}

	@Override
	public final void writeString(final String s) {
		if (s != null) {
			// The prefix counts UTF-16 chars and each char takes two bytes, e.g. "hi" becomes 00
			// 00 00 02 00 68 00 69.
			final int len = s.length();
			this.writeInt(len);
			for (int i = 0 ; i < len ; i++) {
				this.writeChar(s.charAt(i));
			}
		}
		else {
			this.writeInt(-1);
		}
	}
}
