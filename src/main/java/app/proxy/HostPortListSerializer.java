/*
 * Stores a HostPortList as an int count, or -1 when entries is null. Each entry then gets a
 * boolean presence flag, and a present entry also gets a version-1 block holding the host string
 * and the port int. readObject consumes the fields in exactly the order writeObject produces them,
 * so the two must change together.
 */
package app.proxy;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.loader.Serializer;
import app.store2.ObjectList;

public final class
HostPortListSerializer
	extends Serializer
{
	@Override
	public final
	Object
	readObject( LookaheadReader reader, int version )
	{
		// Number of entries
		int size = reader.readInt();
		// Any negative count, not only -1, restores a list whose entries is null.
		if (size >= 0)
		{
			// Create list
			ObjectList<HostAndPort> list = new ObjectList<HostAndPort>(size, 0);
			// Fill list
			for (int i = 0; i < size; i++)
			{
				// Absent entries are kept as null slots so positions match the written list.
				HostAndPort entry = null;
				if (reader.readBoolean()) 
				{
					reader.beginBlock(1);
					String a = reader.readString();
					int p = reader.readInt();
					entry = new HostAndPort(a, p);
					reader.endBlock();
				}
				// Add to list
				list.add(entry);
			}
			// Return list
			return new HostPortList(list);
		}
		else
		{
			return new HostPortList((ObjectList<HostAndPort>) null);
		}
	}

	@Override
	public final
	void
	writeObject( ControlWriter writer, Object object )
	{
		HostPortList instance = (HostPortList) object;
		if (instance.entries != null)
		{
			// Number of entries
			writer.writeInt(instance.entries.size);
			// Write entries
			for (int i = 0; i < instance.entries.size; i++)
			{
				HostAndPort entry = instance.entries.get(i);
				if (entry != null)
				{
					writer.writeBoolean(true);
					writer.beginBlock(1);
					writer.writeString(entry.host);
					writer.writeInt(entry.port);
					writer.writeEnd();
				}
				else
				{
					writer.writeBoolean(false);
				}
			}
		}
		else
		{
			// Size of -1 means no list
			writer.writeInt(-1);
		}
	}
			
	@Override
	public final
	int
	version()
	{
		// Version ID
		return 1;
	}
}
