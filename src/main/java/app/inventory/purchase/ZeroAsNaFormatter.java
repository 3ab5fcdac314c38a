/*
 * Formats counts for display, showing "n/a" instead of zero.
 */
package app.inventory.purchase;

import app.widget2.StringFormatter;

public final class ZeroAsNaFormatter implements StringFormatter {
    @Override
    public final String format(long value) {
        // Only exact zero is replaced; for example, 42 gives "42" and -5 gives "-5".
        if (value == 0) {
            return "n/a";
        } else {
            return String.valueOf(value);
        }
    }
}
