/*
 * Holds a 16-byte IPv6 address; the constructor rejects any other length with an
 * UncheckedException. toText writes eight colon-separated hex groups, never shortened with "::".
 * equals and hashCode work on the byte contents rather than on identity.
 */
package app.proxy;

import app.account.ArrayUtil;
import app.error.UncheckedException;
import app.util.CommonUtils;
import markup.TextUtils2;

public final
class Ipv6Address
	extends IpAddress
{
	/**
	 * The caller's array itself is kept, not copied, so later writes to it change this address.
	 */
	public final byte[] bytes;

	///////////////////////////////////////////////////////////////////////////////////////////////

	public
	Ipv6Address( byte[] bytes )
	{
		super();

		// Check length
		if (bytes.length == 16) {} else { throw new UncheckedException("Illegal number of bytes: " + bytes.length); }

		// All OK!
		this.bytes = bytes;
	}

	///////////////////////////////////////////////////////////////////////////////////////////////

	@Override
	public final
	String
	toText()
	{
		String s = "";
		for (int i = 0; i < bytes.length; i += 2)
		{
			// Get one number
			int x = ((bytes[i] & 0xFF) << 8) + (bytes[i + 1] & 0xFF);
			// Print text
			if (s.length() > 0) { s = s.concat(":"); }
			s = CommonUtils.newBuilderWith(s).append(TextUtils2.padLeft('0', 4, Long.toHexString(x))).toString();
		}
		return s;
	}

	///////////////////////////////////////////////////////////////////////////////////////////////

	@Override
	public final
	boolean
	equals( Object o )
	{
		return ((o instanceof Ipv6Address) && ArrayUtil.arraysEqual(bytes, ((Ipv6Address) o).bytes));
	}

	///////////////////////////////////////////////////////////////////////////////////////////////

	@Override
	public final
	int
	hashCode()
	{
		return ArrayUtil.hash(bytes);
	}
}
