/*
 * Stores an Environment.PowerType as one byte holding its ordinal and reads it back by indexing
 * PowerType.VALUES, so the enum's constant order defines each stored value.
 */
package app.city;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.loader.Serializer;
import app.city.Movement.Environment;

public final class EnumByteSerializer extends Serializer
{
	@Override
	public final Object readObject(LookaheadReader reader, int subversion)
	{
		return Environment.PowerType.VALUES[reader.readByte()];
	}

	@Override
	public final void writeObject(ControlWriter writer, Object object)
	{
		writer.writeByte((byte)((Environment.PowerType)object).ordinal());
	}

	@Override
	public final int version() {return 1;}
}
