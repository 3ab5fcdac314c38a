package app.loader;

import java.nio.charset.StandardCharsets;

/**
 * File format recognized by its magic bytes, which sit at a fixed offset from the start of the
 * data.
 */
public final class Signature
{
	public final int offset;
	public final String name;
	public final String extension;
	public final byte[] magic;

	public Signature(int offset, String name, String extension, byte[] magic)
	{
		this.offset = offset;
		this.name = name;
		this.extension = extension;
		this.magic = magic;
	}

	public static Signature of(int offset, String name, String extension, String magic)
	{
		return new Signature(offset, name, extension, magic.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * True when the data holds the magic bytes at the offset; shorter data never matches.
	 */
	public final boolean matches(byte[] data)
	{
		if (data == null || data.length < offset + magic.length)
		{
			return false;
		}
		for (int i = 0; i < magic.length; i++)
		{
			if (data[offset + i] != magic[i])
			{
				return false;
			}
		}
		return true;
	}
}
