package app.diplomacy2;

import app.model3.DamageBreakdown;
import app.widget2.StringFormatter;

/**
 * Adapts the time formatting in DamageBreakdown to the StringFormatter interface, so a value is
 * shown as a time string, not as a plain number.
 */
public final class CompactNumberFormatter implements StringFormatter {
	@Override public final String format(long i) {
		return DamageBreakdown.formatTime(i);
	}
}
