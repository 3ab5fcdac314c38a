/*
 * Serializes a SyncKind as a single byte holding its ordinal and reads it back by indexing
 * SyncKind.VALUES.
 */
package net.alnelia;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.loader.Serializer;

public final class SyncKindSerializer extends Serializer
{
	@Override
	public final int version()
	{
		return 1;
	}
	
	// -- protocol --
	
	@Override
	public final Object readObject(LookaheadReader input, int version)
	{
		int ord = input.readByte();
		// A byte with no matching constant, anything but 0 here, throws
		// ArrayIndexOutOfBoundsException.
		return SyncEntry.SyncKind.VALUES[ord];
	}
	
	@Override
	public final void writeObject(ControlWriter output, Object value)
	{
		SyncEntry.SyncKind thiz = (SyncEntry.SyncKind) value;
		int ord = thiz.ordinal();
		output.writeByte((byte) ord);
	}
}
