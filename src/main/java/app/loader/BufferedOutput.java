package app.loader;

import app.bytes.ByteOutput;
import app.vfs.ByteSink;

/**
 * Byte output that gathers bytes in a buffer of fixed size and hands them to a sink whenever the
 * buffer fills, on flush and on close.
 */
public final class BufferedOutput implements ByteOutput
{
	public final ByteSink sink;
	public final byte[] buffer;
	public int count;

	public BufferedOutput(ByteSink sink, int size)
	{
		this.sink = sink;
		this.buffer = new byte[size];
		this.count = 0;
	}

	@Override
	public final void writeByte(byte b)
	{
		if (count == buffer.length)
		{
			drain();
		}
		buffer[count++] = b;
	}

	@Override
	public final void write(byte[] array)
	{
		write(array, 0, array.length);
	}

	@Override
	public final void write(byte[] array, final int offset, final int length)
	{
		if (length >= buffer.length)
		{
			// Too large to buffer: what is pending goes first, then the array directly.
			drain();
			sink.write(array, offset, length);
			return;
		}
		if (length > buffer.length - count)
		{
			drain();
		}
		System.arraycopy(array, offset, buffer, count, length);
		count += length;
	}

	@Override
	public final void flush()
	{
		drain();
		sink.flush();
	}

	@Override
	public final void close()
	{
		drain();
		sink.close();
	}

	private void drain()
	{
		if (count > 0)
		{
			sink.write(buffer, 0, count);
			count = 0;
		}
	}
}
