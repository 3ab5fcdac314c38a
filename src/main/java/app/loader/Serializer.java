package app.loader;

import app.bytes.BufferReader;
import app.bytes.BufferWriter;
import app.bytes.ByteArrayReader;
import app.bytes.ChunkedByteBuffer;
import app.bytes.ControlWriter;
import app.bytes.DataOutputWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.error.UncheckedException;
import app.store2.ByteRingBuffer;

/**
 * Versioned binary serializer: a value is written as a presence flag and a block tagged with the
 * writer's version, so readers of an older version skip the fields they do not know.
 *
 * @param <T> type of value
 */
public abstract class Serializer<T>
{
	/**
	 * Writes the fields of a value that is not null.
	 */
	public abstract void writeObject(ControlWriter writer, T object) throws IoException;

	/**
	 * Reads the fields of a value written by a serializer of the given version.
	 */
	public abstract T readObject(LookaheadReader reader, int version);

	/**
	 * Version of the layout written by writeObject.
	 */
	public abstract int version();

	public final void write(ControlWriter writer, T object) throws IoException
	{
		if (object == null)
		{
			writer.writeBoolean(false);
			return;
		}
		writer.writeBoolean(true);
		writer.beginBlock(version());
		writeObject(writer, object);
		writer.writeEnd();
	}

	public final T read(LookaheadReader reader)
	{
		if (!reader.readBoolean())
		{
			return null;
		}
		// The block id is the writer's version; values marked above this serializer's version are
		// skipped by the reader.
		final int version = reader.beginBlock(version());
		final T object = readObject(reader, version);
		reader.endBlock();
		return object;
	}

	/**
	 * Consumes a value without building it.
	 */
	public final void skip(LookaheadReader reader)
	{
		if (reader.readBoolean())
		{
			reader.beginBlock(version());
			reader.endBlock();
		}
	}

	public final byte[] toBytes(T object) throws IoException
	{
		final ChunkedByteBuffer buffer = new ChunkedByteBuffer();
		write(new ControlWriter(new DataOutputWriter(buffer)), object);
		return buffer.toByteArray();
	}

	public final T fromBytes(byte[] bytes)
	{
		return read(new LookaheadReader(new BufferReader(new ByteArrayReader(bytes))));
	}

	/**
	 * Estimated number of bytes a value takes, used to size the buffer of a copy.
	 */
	public int sizeOf(T object)
	{
		return 32;
	}

	/**
	 * Deep copy made by writing the value and reading it back.
	 */
	public T copy(T object)
	{
		return copy(object, new ByteRingBuffer(sizeOf(object)));
	}

	public final T copy(T object, ByteRingBuffer buffer)
	{
		try
		{
			write(new ControlWriter(new BufferWriter(buffer)), object);
		}
		catch (IoException e)
		{
			throw new UncheckedException(e);
		}
		final byte[] bytes = new byte[buffer.size];
		for (int i = 0; i < bytes.length; i++)
		{
			bytes[i] = buffer.get(i);
		}
		buffer.clear();
		return fromBytes(bytes);
	}
}
