/*
 * Text style that inherits its defaults but always reports strikethrough.
 */
package app.advice;

import text.Style;

public final class Flags extends Style.NoStyle {
    @Override
    public final boolean isStrikethrough() {
        return true;
    }
}
