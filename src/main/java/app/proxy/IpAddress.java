/*
 * Serves as an abstract base whose concrete behaviour comes from overridable hooks:
 * categoryForLong, findFormat, toText and transform all throw here, naming the runtime class. The
 * static isIpv6Literal parses IPv6 text into 16 bytes and reports only whether that worked;
 * HostAndPort uses it to decide on brackets. lookup and findPluralBranch choose a plural category
 * or an ICU-style branch through those hooks. applyToAll rewrites bitmap pixels through transform.
 */
package app.proxy;

import app.image.AbstractBitmap;
import app.locale.SupportedLocale;
import app.log2.Log2;
import app.error.UncheckedException;
import app.plural.CategoryLookup;
import app.plural.PluralCategory;
import app.util.CommonUtils;
import markup.TextUtils2;

public
abstract
class IpAddress
	implements CategoryLookup
{
	public static
	boolean isIpv6Literal( String s )
	{
		Ipv6Address addr = null;
		if (s == null || TextUtils2.indexOfChar(s, ':') < 0) {} else {
			// Check textual representation
			if (s != null)
			{
				// Remove optional brackets (for URLs with port number)
				if (s.length() >= 1 && s.charAt(0) == '[') { s = s.substring(1); }
				// The leading "[" and the trailing "]" are removed independently, so "[::1]"
				// becomes "::1".
				if (s.length() >= 1 && CommonUtils.charFromEnd(s, 1) == ']') { s = s.substring(0, s.length() - 1); }
			}
			// Check characters (syntax) and convert to binary form
			if (s != null && s.length() >= 2)
			{
				// Allocate temporary memory
				byte[] b = new byte[16];
				// pos counts bytes written into b; each group takes two, so at most eight groups
				// fit.
				int pos = 0;
				int posMax = b.length;
				// Allow scope name at end
				int length = s.length();
				int scopeIndex = s.indexOf("%");
				// A "%" as the last character fails. Otherwise parsing stops at the "%", so
				// "fe80::1%eth0" is checked as "fe80::1".
				if (scopeIndex != length - 1)
				{
					// Check blocks
					int scopeStart = length;
					if (scopeIndex != -1) { scopeStart = scopeIndex; }
					length = scopeStart;
					// Optional "::" reduced zeroes
					int omittedZeroIndex = -1;
					// Position in the text
					int index = 0;
					// Always check if it starts with colon
					if (s.charAt(0) == ':')
					{
						// A single leading colon such as ":1" fails. For a leading "::", the first
						// colon is skipped and the second records the omission at byte 0.
						if (s.charAt(1) != ':') { return false; }
						// Skip the first colon, the second one marks the omitted zeroes
						index++;
					}
					// Initial scan
					int value = 0;
					boolean foundDigit = false;
					while (index < length)
					{
						// Get next character
						char c = s.charAt(index);
						// Test character
						int digitCharacterValue = Character.digit(c, 16);
						if (digitCharacterValue != -1)
						{
							// Found next value
							value = (value << 4) | digitCharacterValue;
							// A group with more than four significant hex digits, such as the
							// second group of "1:12345", exceeds 0xFFFF and fails.
							if (value > 0xFFFF) { return false; }
							foundDigit = true;
						}
						else if (c == ':')
						{
							// Found separator
							if (foundDigit) 
							{
								// Normal block
								foundDigit = false;
								// Check if it's the last character
								if (index + 1 == length) { return false; }
								// Store value
								if (pos + 2 <= posMax)
								{
									b[pos++] = (byte) ((value >> 8) & 0xFF);
									b[pos++] = (byte) (value & 0xFF);
									value = 0;
								}
								else { return false; }
							}
							else
							{
								// Start colon separator, only allow once
								if (omittedZeroIndex != -1) { return false; }
								// A colon with no digits since the last separator is the second
								// half of "::". Its byte position is remembered, and a second "::"
								// fails.
								omittedZeroIndex = pos;
							}
						}
						else { return false; }
						// Next
						index++;
					}
					// End of line?
					if (foundDigit)
					{
						if (pos + 2 <= posMax)
						{
							b[pos++] = (byte) ((value >> 8) & 0xFF);
							b[pos++] = (byte) (value & 0xFF);
						}
						else { return false; }
					}
					// Short version detected?
					if (omittedZeroIndex != -1)
					{
						// Start short version at the omission
						int shortStartIndex = omittedZeroIndex;
						int shortLength = pos - shortStartIndex;
						// With "::" present, already having all 16 bytes means nothing was
						// omitted, which fails.
						if (pos == posMax) { return false; }
						// Shift bytes over
						for (int i = 1; i <= shortLength; i++)
						{
							int sourceIndex = shortStartIndex + shortLength - i;
							// Moves the groups after "::" to the end of b and zeroes their old
							// slots. For "::1", omittedZeroIndex is 0 and pos is 2, so b[1]=1
							// moves to b[15] and b[0]=0 moves to b[14].
							b[posMax - i] = b[sourceIndex];
							b[sourceIndex] = (byte) 0;
						}
						// Fill to IPv6 length
						pos = 16;
					}
					// Still correct count?
					if (pos == 16)
					{
						// Success!
						addr = new Ipv6Address(b);
					}
				}
			}
		}
		// Without "::", fewer than eight groups leave pos under 16 and addr null, so "1:2:3" is
		// false.
		return (addr != null);
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////////
	
	public final int kind;
	
	///////////////////////////////////////////////////////////////////////////////////////////////
	
	public
	IpAddress( int kind )
	{
		this.kind = kind;
	}
	
	public
	IpAddress()
	{
		this.kind = 0;
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////////
	
	public
	PluralCategory
	categoryForLong( long i )
	{
		// Hook for subclasses; this version always throws, naming the runtime class.
		throw new UncheckedException("Plural rule not implemented: " + getClass().getName());
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////////
	
	public
	String
	findFormat( SupportedLocale locale, String language )
	{
		throw new UncheckedException("Plural format not implemented: " + getClass().getName());
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////////
	
	@Override
	public final
	PluralCategory
	lookup( String category )
	{
		// "2" and "2.7" both reach categoryForLong(2), because the cast truncates. Unparsable
		// text, or an Exception from categoryForLong, gives OTHER.
		try {
			// Parse and look up number
			return categoryForLong((long) Double.parseDouble(category));
		} catch (Exception e) {
			// For any problem, return default category
			return PluralCategory.OTHER;
		}
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////////
	
	public static
	String
	extractPluralForm( int from, String icuSyntax, String text )
	{
		// Takes icuSyntax from "from" up to the next "}" and puts text in place of "#". Starting
		// just after "other{" in "other{# items}" with text "5" gives "5 items".
		return TextUtils2.replaceAll(icuSyntax.substring(from, TextUtils2.indexOfCharOrEnd(icuSyntax, '}', from)), "#", text);
	}
	
	public final
	String
	findPluralBranch( SupportedLocale locale, String icuSyntax, String text )
	{
		int i;
		
		// Branches are tried in this order: exact "=text{", then "=text {", then the category from
		// findFormat, then "other", then the first "{" anywhere. The first match wins.
		final String preferredPluralBranch1 = CommonUtils.appendTwo("=", text, "{");
		{
			i = icuSyntax.indexOf(preferredPluralBranch1);
			if (i >= 0)
			{
				return extractPluralForm(i + preferredPluralBranch1.length(), icuSyntax, text);
			}
		}

		final String preferredPluralBranch2 = CommonUtils.appendTwo("=", text, " {");
		{
			i = icuSyntax.indexOf(preferredPluralBranch2);
			if (i >= 0)
			{
				return extractPluralForm(i + preferredPluralBranch2.length(), icuSyntax, text);
			}
		}

		// findFormat is reached only when no exact "=text" branch exists; the base version throws,
		// so that path needs a subclass override.
		final String format = findFormat(locale, text);

		final String smallestPluralBranch1 = format + '{';
		{
			i = icuSyntax.indexOf(smallestPluralBranch1);
			if (i >= 0)
			{
				return extractPluralForm(i + smallestPluralBranch1.length(), icuSyntax, text);
			}
		}

		final String smallestPluralBranch2 = format + " {";
		{
			i = icuSyntax.indexOf(smallestPluralBranch2);
			if (i >= 0)
			{
				return extractPluralForm(i + smallestPluralBranch2.length(), icuSyntax, text);
			}
		}
		
		final String fallBackPluralBranch = "other{";
		{
			i = icuSyntax.indexOf(fallBackPluralBranch);
			if (i >= 0)
			{
				return extractPluralForm(i + fallBackPluralBranch.length(), icuSyntax, text);
			}
		}

		final String fallBackPluralBranch2 = "other {";
		{
			i = icuSyntax.indexOf(fallBackPluralBranch2);
			if (i >= 0)
			{
				return extractPluralForm(i + fallBackPluralBranch2.length(), icuSyntax, text);
			}
		}

		final String lastPluralBranch = "{";
		{
			i = icuSyntax.indexOf(lastPluralBranch);
			if (i >= 0)
			{
				return extractPluralForm(i + lastPluralBranch.length(), icuSyntax, text);
			}
		}
		
		// With no "{" at all, the pattern is logged and text is returned unchanged.
		Log2.error("Cannot parse formatting \"" + icuSyntax + "\".");
		return text;
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////////
	
	public
	String
	toText()
	{
		throw new UncheckedException("Text not implemented: " + getClass().getName());
	}
	
	@Override
	public

	String
	toString()
	{
		// kind 0, set by the no-argument constructor, prints via toText; any other kind uses
		// Object.toString.
		switch (kind)
		{
		case 0:
			return toText();
			
		}
		return super.toString();
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////////
	
	public
	int
	transform( int oldColor )
	{
		throw new UncheckedException("Color transform not implemented: " + getClass().getName());
	}
	
	public final
	void
	applyToAll( AbstractBitmap b )
	{
		int width = b.getWidth();
		int height = b.getHeight();
		for (int y = 0; y < height; y++)
		{
			for (int x = 0; x < width; x++)
			{
				// Transform color
				int oldColor = b.argbAt(x, y);
				// Pixels are visited row by row; transform must be overridden, because the base
				// version throws.
				int newColor = transform(oldColor);
				b.setArgb(x, y, newColor);
			}
		}
	}
}
