package app.loader;

import app.store2.ObjectList;

/**
 * Set of file formats that data is told apart by, each recognized by its signature.
 */
public final class HeaderCodec
{
	public ObjectList<Signature> signatures;

	public HeaderCodec()
	{
	}

	public HeaderCodec(ObjectList<Signature> signatures)
	{
		this.signatures = signatures;
	}

	public static HeaderCodec of(Signature... signatures)
	{
		return new HeaderCodec(new ObjectList<>(signatures));
	}

	/**
	 * True when the data carries the signature of any format in the set.
	 */
	public final boolean matches(byte[] data)
	{
		for (int i = 0; i < signatures.size; i++)
		{
			if (signatures.get(i).matches(data))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * True when the file extension is that of any format in the set, in any letter case.
	 */
	public final boolean matches(String extension)
	{
		for (int i = 0; i < signatures.size; i++)
		{
			if (signatures.get(i).extension.equalsIgnoreCase(extension))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * The first format in the set whose signature the data carries, or null when none matches.
	 */
	public final Signature detect(byte[] data)
	{
		for (int i = 0; i < signatures.size; i++)
		{
			Signature signature = signatures.get(i);
			if (signature.matches(data))
			{
				return signature;
			}
		}
		return null;
	}
}
