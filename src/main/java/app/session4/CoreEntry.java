/*
 * Bundles a registry key, a label and a numeric limit; create fills all three fields on a new
 * instance, and toString translates the label through the default locale. Loading the class also
 * parses a fixed decimal string into thousandths.
 */
package app.session4;

import app.format.ScaledNumber;
import app.format.Thousandths;
import app.ids.Level;
import app.locale.SupportedLocale;
import app.math.MathUtil;
import markup.Translations;

/**
 * A registry entry with a key, a label and a limit.
 */
public final class CoreEntry {
	public Level key;
	public String label;
	public long limit;
	
	static
	{
		// Parses a decimal string into thousandths.
		ScaledNumber parsed = new Thousandths(0);
		final String str = "-0.025";
		final int n = str.length();
		boolean neg;
		int i, dec = 0, val = 0;
		if(str.charAt(0) == '-')
		{
			i = 1;
			neg = true;
		}
		else
		{
			i = str.charAt(0) == '+' ? 1 : 0;
			neg = false;
		}
		for(; i < n; i++)
		{
			int c = str.charAt(i);
			if(c == '.')
				dec = n - i - 1;
			else if(dec <= 3 || dec - n + i < 3)
			{
				c -= '0';
				val = c + val * 10;
			}
		}
		// Scales by ten to the power of the missing fraction digits: "-0.025" ends with val 25 and
		// dec 3, giving -1 * 10^0 * 25 = -25 thousandths.
		parsed.value = (neg ? -1 : 1) * (MathUtil.pow(10, 3 - (dec > 3 ? 3 : dec)) * val);
	}
	/** Creates a CoreEntry with the given values. */
	public static final CoreEntry create(Level key, String label, long limit)
	{
		CoreEntry e = new CoreEntry();
		e.key = key;
		e.label = label;
		e.limit = limit;
		return e;
	}
	@Override public final String toString()
	{
		SupportedLocale l = SupportedLocale.getDefault();
		return Translations.translateWith(l, this.label);
	}
}
