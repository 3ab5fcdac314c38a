/*
 * Holds an immutable host and port pair plus a precomputed text form, which is used both for
 * toString and for the hash. equals compares host and port, and text is derived only from them, so
 * equal pairs always hash alike.
 */
package app.proxy;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.loader.Serializer;

public final
class HostAndPort
{
	/**
	 * Creates an anonymous Serializer when the class loads. It writes host then port, reads them
	 * back in that order, and rebuilds through the constructor so text is recomputed.
	 */
	static
	{
		new Serializer() {
			
			@Override
			public final int version() { return 1; }

			@Override
			public final
			void
			writeObject( ControlWriter writer, Object object ) {
				HostAndPort instance = (HostAndPort) object;
				writer.writeString(instance.host);
				writer.writeInt(instance.port);
			}

			@Override
			public final
			Object
			readObject( LookaheadReader reader, int version ) {
				// Host name
				String host = reader.readString();
				// Port number
				int port = reader.readInt();
				return new HostAndPort(host, port);
			}
		};
	}

	///////////////////////////////////////////////////////////////////////////////////////////////
	
	public final String text;
	
	public final String host;
	public final int port;
	
	///////////////////////////////////////////////////////////////////////////////////////////////
	
	public
	HostAndPort( String a, int p )
	{
		super();
		host = a;
		port = p;
		if (IpAddress.isIpv6Literal(a))
		{
			text = "[" + a + "]:" + p;
		}
		else
		{
			text = a + ":" + p;
		}
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////////
	
	@Override
	public final
	boolean
	equals( Object other )
	{
		boolean same = false;
		if (other != null && other instanceof HostAndPort)
		{
			HostAndPort e = (HostAndPort) other;
			if (host.equals(e.host) && port == e.port)
			{
				same = true;
			}
		}
		return same;
	}
	
	@Override
	public final
	int
	hashCode()
	{
		return text.hashCode();
	}
	
	@Override
	public final
	String
	toString()
	{
		return text;
	}
	
	//////////////////////////////////////////////////////////////////////////////////////////////
}
