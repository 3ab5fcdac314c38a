/*
 * Turns a long into display text; DEFAULT gives plain decimal, so -42 becomes "-42".
 */
package app.widget2;

// === STRING FORMATTER (DEFAULT uses String.valueOf) ===
public interface StringFormatter {
    StringFormatter DEFAULT = new StringFormatter() {
        @Override
        public final String format(long value) {
            return String.valueOf(value);
        }
    };
    String format(long value);
}
