/*
 * Handles the reply from one external-IP provider, the one at PROVIDER_URLS[index], which
 * ExternalIpFinder.tryProviders passes to HttpHelper.get. A non-null reply is cleaned up and
 * handed to next. An error or a null reply is logged, and tryProviders is then called with index +
 * 1, so providers are tried in array order until one answers or the list runs out.
 */
package app.proxy;

import app.log2.Log2;
import app.render4.Callback;

public final class
ExternalIpCallback
	extends Callback
{
	public final Callback next;
	public final int index;
	public final boolean retryOnFail;
	
	///////////////////////////////////////////////////////////////////////////////////////////////
	
	@Override
	public final
	void
	onFailure( Exception e )
	{
		// Log this particular error
		Log2.errorCause("External IP: error retrieving via " + ExternalIpFinder.PROVIDER_URLS[index], e);
		// Try next
		ExternalIpFinder.tryProviders(index + 1, next, retryOnFail);
	}

	@Override
	public final
	void
	onSuccess( Object object )
	{
		String s = (String) object;
		if (s != null)
		{
			// Strip space
			s = s.trim();
			// Keep the first line only
			int lineBreak = s.indexOf('\n');
			if (lineBreak >= 0)
			{
				s = s.substring(0, lineBreak);
			}
			// Remove brackets if present
			if (s.startsWith("[") && s.endsWith("]"))
			{
				// Example: " [::1]\n" trims to "[::1]" and then becomes "::1"; an empty reply is
				// still passed on as an empty string.
				s = s.substring(1, s.length() - 1);
			}
			// Done
			next.onSuccess(s);
		}
		else 
		{ 
			// Log this particular error
			Log2.error("External IP: was 'null' for " + ExternalIpFinder.PROVIDER_URLS[index]);
			// Try next
			ExternalIpFinder.tryProviders(index + 1, next, retryOnFail);
		}
	}

	///////////////////////////////////////////////////////////////////////////////////////////////

	public
	ExternalIpCallback( int index, Callback next, boolean retryOnFail )
	{
		super();
		this.next = next;
		this.index = index;
		this.retryOnFail = retryOnFail;
	}
}
