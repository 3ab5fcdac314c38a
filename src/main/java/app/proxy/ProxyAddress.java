package app.proxy;

import app.account.ArrayUtil;
import app.locale.SupportedLocale;
import app.log2.Log2;
import markup.TextUtils2;

public final
class ProxyAddress
{
	public static
	ProxyAddress
	parse( final String string )
	{
		// Check null
		if (string == null) { return null; }
		try
		{
			// Split
			final String components[] = TextUtils2.splitByChar(string, ':');
			// Type
			final String scheme = components[0];
			// An unknown scheme leaves type null rather than failing the parse.
			ProxyType type = null;
			for (int i = 0; i < ProxyType.ALL_VALUES.length; i++)
			{
				if (ArrayUtil.equal(scheme, ProxyType.ALL_VALUES[i].scheme))
				{
					// Getting closer ...
					type = ProxyType.ALL_VALUES[i];
					break;
				}
			}
			// Address
			final String host = components[1].substring("//".length());
			// Port
			final int port = Integer.parseInt(components[2]);
			// All OK!
			return new ProxyAddress(type, host, port);
		}
		catch (Exception e)
		{
			Log2.errorCause("Error parsing proxy \"" + string + "\".", e);
			return null;
		}
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////////

	public
	enum
	ProxyType
	{
		SOCK("socks", "SOCKS"),
		HTTP("proxy", "HTTP")
		;
		
		public static final ProxyType ALL_VALUES[] = values();

		/**
		 * Compared by parse against the first component and written by toUrl before "://".
		 */
		public final String scheme; // type identifier
		public final String label; // human readable

		ProxyType( final String scheme, final String label )
		{
			this.scheme = scheme;
			this.label = label;
		}

		@Override
		public final String toString()
		{
			SupportedLocale.getDefault();
			return label;
		}
	}

	///////////////////////////////////////////////////////////////////////////////////////////////
	
	public final ProxyType type;
	public final String host;
	public final int port;
	
	///////////////////////////////////////////////////////////////////////////////////////////////

	public
	ProxyAddress( final ProxyType type, final String host, final int port )
	{
		super();
		this.type = type;
		this.host = host;
		this.port = port;
	}

	///////////////////////////////////////////////////////////////////////////////////////////////
	
	public final
	String
	toUrl()
	{
		return type.scheme + "://" + host + ":" + port;
	}
	
	@Override
	public final
	boolean
	equals( final Object o )
	{
		if (this == o) { return true; }
		if (o == null) { return false; }
		if (ProxyAddress.class != o.getClass()) { return false; }
		final ProxyAddress a = (ProxyAddress) o;
		if (this.type != a.type) { return false; }
		if (ArrayUtil.equal(this.host, a.host) == false) { return false; }
		if (this.port != a.port) { return false; }
		return true;
	}

	@Override
	public final String toString()
	{
		SupportedLocale.getDefault();
		return toUrl();
	}

	@Override
	public final
	int
	hashCode()
	{
		// type is left out of the hash; equal objects still hash alike, since host and port must
		// match.
		return this.host.hashCode() ^ this.port;
	}

	///////////////////////////////////////////////////////////////////////////////////////////////
}
