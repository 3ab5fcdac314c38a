package app.proxy;

import app.error.IoException;
import app.http.HttpHelper;
import app.render4.Callback;
import app.runtime.AppRegistry;

public final
class ExternalIpFinder
{
	/**
	 * Providers are tried in this order; the index into this array is carried by
	 * ExternalIpCallback.
	 */
	public static final String
	PROVIDER_URLS[] = new String[] {
		"https://www.game-studio.example/remote.html",
		"http://www.game-studio.example/remote.html",
		"https://checkip.amazonaws.com", 
		"https://icanhazip.com/",
		"http://whatismyip.akamai.com/",
	};
	
	///////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * <pre>
	 * "http://abc" --> "abc"
	 * </pre>
	 */
	public static
	String
	stripSchemeAndPath( String url )
	{
		// Removes everything up to and including "://" and from the first '/' onward. Null is
		// returned unchanged.
		String stripped = url;
		if (stripped != null)
		{
			// Remove protocol
			int protocolSeparatorIndex = stripped.indexOf("://");
			if (protocolSeparatorIndex >= 0)
			{
				stripped = stripped.substring(protocolSeparatorIndex + "://".length());
			}
			// Remove rest of URL
			int slashIndex = stripped.indexOf("/");
			if (slashIndex >= 0)
			{
				stripped = stripped.substring(0, slashIndex);
			}
		}
		return stripped;
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////////

	public static
	void
	tryProviders( int tryIndex, Callback callback, boolean tryAgainOnFallthrough )
	{
		// With retry enabled, the calling thread sleeps 5 seconds and starts over from the first
		// provider indefinitely, so the callback may never receive a failure.
		if (tryIndex >= PROVIDER_URLS.length)
		{
			// All failed
			if (tryAgainOnFallthrough)
			{
				// Wait
				AppRegistry.getInstance().sleep(5000L);
				// Try again
				tryProviders(0, callback, true);
			}
			else
			{
				callback.onFailure(new IoException("Could not obtain external IP address (all places failed)."));
			}
		}
		else
		{
			// Create callback
			ExternalIpCallback ipCallback = new ExternalIpCallback(tryIndex, callback, tryAgainOnFallthrough);
			// Get external IP address
			HttpHelper.get(ipCallback, PROVIDER_URLS[tryIndex], null);
		}
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * <pre>
	 * ABBC::1              --> ABBC::1
	 * [ABBC::1]:3000       --> ABBC::1
	 * 127.0.0.1:3333       --> 127.0.0.1
	 * 127.0.0.1            --> 127.0.0.1
	 * </pre>
	 * 
	 * @return The hostname portion, IPv6 brackets removed
	 */
	public static
	String
	extractHostname( String hostPortCombo )
	{
		String host = null;
		if (hostPortCombo != null)
		{
			// Remove any protocols and paths first
			String s = stripSchemeAndPath(hostPortCombo);
			// Check IPv6
			if (s.startsWith("["))
			{
				// Remove brackets
				int openingBracketIndex = s.indexOf('[');
				// If the ']' is missing, lastIndexOf returns -1 and substring throws an exception.
				int closingBracketIndex = s.lastIndexOf(']');
				host = s.substring(openingBracketIndex + 1, closingBracketIndex);
			}
			else
			{
				// A single colon separates the port; bare IPv6 without brackets has more than one
				// and is returned unchanged, so "ABBC::1" stays "ABBC::1".
				int separatorIndex = s.lastIndexOf(":");
				if (separatorIndex >= 0 && separatorIndex == s.indexOf(':'))
				{
					// Hostname (probably IPv4), strip port
					host = s.substring(0, separatorIndex);
				}
				else
				{
					// Probably unqualified hostname
					host = s;
				}
			}
		}
			
		return host;
	}
	
	/**
	 * The scheme's default port is used unless an explicit numeric port follows the host; a null
	 * input returns defaultPort.
	 */
	public static
	int
	extractPort( int defaultPort, String hostport )
	{
		if (hostport != null)
		{
			int portNumber = defaultPort;
			
			// Attempt to determine protocol
			if (hostport.startsWith("http://")) {
				portNumber = 80;
			} else if (hostport.startsWith("https://")) {
				portNumber = 443;
			} else if (hostport.startsWith("ftp://")) {
				portNumber = 21;
			} else if (hostport.startsWith("ftps://")) {
				portNumber = 990;
			} else if (hostport.startsWith("sftp://")) {
				portNumber = 22;
			}
			
			// Attempt to read explicit port number from string
			{
				String s = stripSchemeAndPath(hostport);
				
				boolean isPortNumber = false;
				if (s != null)
				{
					// IPv6?
					int closingBracketIndex = s.lastIndexOf(']');
					// Text up to the ']' is dropped so that colons inside IPv6 brackets are not
					// taken as the port separator.
					if (closingBracketIndex >= 0)
					{
						// Skip brackets
						s = s.substring(closingBracketIndex + 1);
					}
					// Any optional port?
					int separatorIndex = s.lastIndexOf(":");
					if (separatorIndex >= 0 && separatorIndex == s.indexOf(':'))
					{
						// Get port if there
						s = s.substring(separatorIndex + 1);
					}
					// If it's not numeric, is an IPv6 address or similar
					if (s.length() >= 1)
					{
						try {
							Integer.parseInt(s);
							// OK
							isPortNumber = true;
						} catch (Exception e) {
							// It's not a port number
							isPortNumber = false;
						}
					}
				}
				
				if (isPortNumber == true)
				{
					// The port is read again from the last colon of the full host part. For
					// "[::1]:3000" this still yields "3000".
					s = stripSchemeAndPath(hostport);
					int separatorIndex = s.lastIndexOf(":");
					if (separatorIndex >= 0)
					{
						// Get port if there
						s = s.substring(separatorIndex + 1);
					}
					portNumber = Integer.parseInt(s);
				}
				else
				{
					// Cannot reconstruct port from string
				}
			}
				
			return portNumber;
		}
		else
		{
			return defaultPort;
		}
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////////
}
