package app.loader;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;

/**
 * Versioned serializer of values that belong to a parent and are read in two passes: first the
 * header of every value, so that others can find it, then the body, which may refer to the
 * others through the parent.
 *
 * @param <P> type of the parent
 * @param <T> type of value
 */
public abstract class ChildSerializer<P, T>
{
	/**
	 * Version of the layout written by writeHeader and writeBody.
	 */
	public abstract int version();

	/**
	 * Creates a value from its header written by a serializer of the given version.
	 */
	public abstract T readHeader(LookaheadReader reader, P parent, int version);

	public abstract void writeHeader(ControlWriter writer, P parent, T value) throws IoException;

	/**
	 * Reads the rest of a value whose header was read before.
	 */
	public abstract void readBody(LookaheadReader reader, P parent, T value, int version);

	public abstract void writeBody(ControlWriter writer, P parent, T value) throws IoException;

	/**
	 * Writes the header as a presence flag and a block tagged with the version; null is a single
	 * false.
	 */
	public final void write(ControlWriter writer, P parent, T value) throws IoException
	{
		if (value == null)
		{
			writer.writeBoolean(false);
			return;
		}
		writer.writeBoolean(true);
		writer.beginBlock(version());
		writeHeader(writer, parent, value);
		writer.writeEnd();
	}

	public final T read(LookaheadReader reader, P parent)
	{
		if (!reader.readBoolean())
		{
			return null;
		}
		final int version = reader.beginBlock(version());
		final T value = readHeader(reader, parent, version);
		reader.endBlock();
		return value;
	}

	/**
	 * Writes the body in its own block tagged with the version.
	 */
	public final void writeLinks(ControlWriter writer, P parent, T value) throws IoException
	{
		writer.beginBlock(version());
		writeBody(writer, parent, value);
		writer.writeEnd();
	}

	public final void readLinks(LookaheadReader reader, P parent, T value)
	{
		final int version = reader.beginBlock(version());
		readBody(reader, parent, value, version);
		reader.endBlock();
	}
}
