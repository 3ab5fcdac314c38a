package app.diplomacy2;

import app.model3.DamageBreakdown;
import app.widget2.StringFormatter;

/**
 * Adapts the amount formatting of DamageBreakdown, a decimal formatter, to the StringFormatter
 * interface.
 */
public final class CompactNumberFormatter implements StringFormatter {
	@Override public final String format(long i) {
		return DamageBreakdown.formatAmount(i);
	}
}
