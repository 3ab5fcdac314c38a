/*
 * Formats a long as its decimal value followed by a percent sign, so 15 becomes "15%".
 */
package app.diplomacy2;

import app.widget2.StringFormatter;

public final class PercentFormatter implements StringFormatter {

	@Override public final String format(long val) {
		
		return val + "%";
	}

}
