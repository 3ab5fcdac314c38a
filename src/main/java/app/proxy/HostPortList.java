/*
 * Wraps an ObjectList of HostAndPort entries. The list can be built empty, taken from an existing
 * list, or parsed from host:port strings through ExternalIpFinder with 80 as the default port.
 * equals is order-sensitive. hashCode sums entry hashes, which ignores order but still agrees with
 * equals. HostPortListSerializer, exposed as SERIALIZER, writes and reads the list.
 */
package app.proxy;

import app.store2.ObjectList;
import app.util.CommonUtils;

public
final class HostPortList
{
	/**
	 * May be null when built from a null list, as the serializer does for a negative stored size.
	 */
	public final ObjectList<HostAndPort> entries;
	
	public final HostAndPort getEntry( int index ) { return entries.get(index); }
	
	///////////////////////////////////////////////////////////////////////////////////////////////
	
	public
	HostPortList()
	{ this(4); }
	
	public
	HostPortList( ObjectList<HostAndPort> list )
	{
		super();
		entries = list;
	}
	
	public
	HostPortList( int size )
	{
		super();
		entries = new ObjectList<HostAndPort>(size, 0);
	}
	
	public
	HostPortList( String... e )
	{
		// A null array gives an empty list, with the ObjectList created using 4.
		this((e != null) ? e.length : 4);
		for (int i = 0; e != null && i < e.length; i++)
		{
			String entry = e[i];
			entries.add(new HostAndPort(ExternalIpFinder.extractHostname(entry), ExternalIpFinder.extractPort(80, entry)));
		}
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////////
	
	@Override
	public final
	boolean
	equals( Object other )
	{
		boolean same = false;
		if (other != null && other instanceof HostPortList)
		{
			HostPortList list = (HostPortList) other;
			if (entries.size == list.entries.size)
			{
				same = true;
				for (int i = 0; i < entries.size; i++)
				{
					if (entries.get(i).equals(list.entries.get(i)) == false)
					{
						same = false;
						break;
					}
				}
			}
		}
		return same;
	}
	
	@Override
	public final
	int
	hashCode()
	{
		int hashCode = 0;
		for (int i = 0; i < entries.size; i++)
		{
			hashCode += entries.get(i).hashCode();
		}
		return hashCode;
	}
	
	@Override
	public final
	String
	toString()
	{
		String s = "";
		for (int i = 0; i < entries.size; i++)
		{
			HostAndPort e = entries.get(i);
			if (s.length() > 0) { s = s.concat("\n"); }
			s = CommonUtils.newBuilderWith(s).append(e.text).toString();
		}
		return s;
	}
	
	//////////////////////////////////////////////////////////////////////////////////////////////

	public static final HostPortListSerializer SERIALIZER = new HostPortListSerializer();
}
