package app.text;

/**
 * Cleans the text of a post before it is shown: control characters other than line breaks and
 * tabs are dropped.
 */
public final class TextSanitizer {

    public static final TextSanitizer INSTANCE = new TextSanitizer();

    public String sanitize(final String text) {
        if (text == null) {
            return null;
        }
        StringBuilder sb = null;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            boolean keep = c == '\n' || c == '\t' || !Character.isISOControl(c);
            if (!keep && sb == null) {
                sb = new StringBuilder(text.length());
                sb.append(text, 0, i);
            } else if (keep && sb != null) {
                sb.append(c);
            }
        }
        return sb == null ? text : sb.toString();
    }
}
