/*
 * Formats a long as its plain decimal string via String.valueOf.
 */
package app.diplomacy2;

import app.widget2.StringFormatter;

public final class LongFormatter implements StringFormatter {

	@Override
	public final String format(long value) {
		return String.valueOf(value);
	}
}
