package app.store2;

import app.tree2.LineReader;

/**
 * Line reading and writing for properties text; with unicode on, characters outside printable
 * ASCII and the backslash are written as backslash escapes and turned back when read.
 */
public final class PropertyCodec {

    private PropertyCodec() {
    }

    /**
     * Next line of reader, or null at the end; with unicode on, \\ and \\uXXXX escapes are
     * decoded into builder first.
     */
    public static String readLine(LineReader reader, StringBuilder builder, boolean unicode) {
        String line = reader.nextLine();
        if (line == null || !unicode || line.indexOf('\\') < 0) {
            return line;
        }
        builder.setLength(0);
        for (int i = 0, n = line.length(); i < n; i++) {
            char c = line.charAt(i);
            if (c == '\\' && i + 1 < n) {
                char next = line.charAt(i + 1);
                if (next == '\\') {
                    builder.append('\\');
                    i++;
                    continue;
                }
                if (next == 'u' && i + 5 < n) {
                    builder.append((char) Integer.parseInt(line.substring(i + 2, i + 6), 16));
                    i += 5;
                    continue;
                }
            }
            builder.append(c);
        }
        return builder.toString();
    }

    /**
     * Appends text to builder; with unicode on, the backslash is doubled and characters below
     * space or above '~' become \\uXXXX.
     */
    public static void escape(StringBuilder builder, String text, boolean unicode) {
        if (!unicode) {
            builder.append(text);
            return;
        }
        for (int i = 0, n = text.length(); i < n; i++) {
            char c = text.charAt(i);
            if (c == '\\') {
                builder.append("\\\\");
            } else if (c < ' ' || c > '~') {
                builder.append("\\u");
                String hex = Integer.toHexString(c);
                for (int k = hex.length(); k < 4; k++) builder.append('0');
                builder.append(hex);
            } else {
                builder.append(c);
            }
        }
    }
}
