/*
 * Declares a store readable by position and by key, plus a codec that reads properties text as
 * logical lines and escapes text for writing. PropertiesFile uses get(index) as the key at that
 * position and fetches its value with getProperty. readLine decodes each escape that writeEscaped
 * produces.
 */
package app.store2;

import app.log2.Log2;
import app.tree2.LineReader;
import app.util.CommonUtils;

/**
 * Ordered key/value store that can be written as properties text.
 */
public interface PropertyStore {

    int size();

    String getProperty(String key);

    /**
     * Its result is used as a key by PropertiesFile.
     */
    String get(int index);

    final class PropertyStorePropertiesCodec {

        /**
         * Reads one logical line, joining lines that end with a backslash and resolving escapes.
         * Comment and blank lines are skipped in strict mode and returned as read otherwise.
         */
        static public String readLine(LineReader reader, StringBuilder tempBuilder, boolean isPropertiesStrict) {
            // Stays null until a data line is read, then collects the pieces of a continued line.
            String result = null;
            // Process line by line
            while (true) {
                String input = reader.nextLine();
                if (input == null) {
                    break;
                }

                // Empty lines and lines starting with a space, # or ! are not data. Inside a
                // continued line they are logged and skipped. Otherwise non-strict mode returns
                // them raw and strict mode reads on.
                if (input.length() == 0 || input.charAt(0) == ' ' || input.charAt(0) == '#' || input.charAt(0) == '!') {
                    if (result != null) {
                        Log2.error("Error parsing properties file. Unexpected new line for: " + result + " (we use best guess to fix)");
                        continue;
                    }
                    if (!isPropertiesStrict) {
                        return input;
                    }
                    continue;
                }

                // tempBuilder is scratch space supplied by the caller and is cleared for each
                // physical line.
                tempBuilder.setLength(0);
                boolean hadNewLine = true;

                for (int i = 0; i < input.length(); i++) {
                    char ch = input.charAt(i);
                    if (ch == '\\') {
                        // A backslash as the last character continues the logical line, so "a\"
                        // followed by "b" gives "ab".
                        if (i == input.length() - 1) {
                            hadNewLine = false;
                            continue;
                        }
                        ch = input.charAt(++i);
                        // Escapes not listed here, such as \\ or \=, give the character after the
                        // backslash.
                        switch (ch) {
                            case 't':
                                ch = '\t';
                                break;
                            case 'n':
                                ch = '\n';
                                break;
                            case 'r':
                                ch = '\r';
                                break;
                            case 'f':
                                ch = '\f';
                                break;
                            case 'b':
                                ch = '\b';
                                break;
                            case 'u':
                                int cp1 = input.charAt(++i);
                                int cp2 = input.charAt(++i);
                                int cp3 = input.charAt(++i);
                                int cp4 = input.charAt(++i);
                                cp1 = (cp1 >= 0x30 && cp1 <= 0x39) ? (cp1 - 0x30) : ((cp1 >= 0x61 && cp1 <= 0x66) ? (cp1 + 10 - 0x61) : ((cp1 >= 0x41 && cp1 <= 0x46) ? (cp1 + 10 - 0x41) : 0));
                                cp2 = (cp2 >= 0x30 && cp2 <= 0x39) ? (cp2 - 0x30) : ((cp2 >= 0x61 && cp2 <= 0x66) ? (cp2 + 10 - 0x61) : ((cp2 >= 0x41 && cp2 <= 0x46) ? (cp2 + 10 - 0x41) : 0));
                                cp3 = (cp3 >= 0x30 && cp3 <= 0x39) ? (cp3 - 0x30) : ((cp3 >= 0x61 && cp3 <= 0x66) ? (cp3 + 10 - 0x61) : ((cp3 >= 0x41 && cp3 <= 0x46) ? (cp3 + 10 - 0x41) : 0));
                                cp4 = (cp4 >= 0x30 && cp4 <= 0x39) ? (cp4 - 0x30) : ((cp4 >= 0x61 && cp4 <= 0x66) ? (cp4 + 10 - 0x61) : ((cp4 >= 0x41 && cp4 <= 0x46) ? (cp4 + 10 - 0x41) : 0));
                                int cp = ((cp1 << 12) + (cp2 << 8) + (cp3 << 4) + cp4) & 0xffff;
                                ch = (char)cp;
                                break;
                        }
                    }
                    tempBuilder.append(ch);
                }
                String extra = tempBuilder.toString();
                if (result == null) {
                    result = extra;
                } else {
                    result = CommonUtils.newBuilderWith(result).append(extra).toString();
                }
                if (hadNewLine) {
                    return result;
                }

            }
            // Null only when input ends before any data line; a continued line cut off by the end
            // is returned as read so far.
            return result;
        }

        /**
         * Backslash and the five control characters are escaped in both modes.
         */
        public static void writeEscaped(StringBuilder sb, String text, boolean escapeUnicode) {
            for (int i = 0; i < text.length(); i++) {
                char ch = text.charAt(i);
                switch (ch) {
                    case '\t':
                        sb.append('\\');
                        sb.append('t');
                        break;
                    case '\r':
                        sb.append('\\');
                        sb.append('r');
                        break;
                    case '\n':
                        sb.append('\\');
                        sb.append('n');
                        break;
                    case '\f':
                        sb.append('\\');
                        sb.append('f');
                        break;
                    case '\b':
                        sb.append('\\');
                        sb.append('b');
                        break;
                    case '\\':
                        sb.append('\\');
                        sb.append('\\');
                        break;
                    default:
                        if (!escapeUnicode || (ch >= 0x20 && (ch <= 0x7e || (ch >= 0xa0 && ch <= 0xff)))) {
                            sb.append(ch);
                            continue;
                        }
                        int cp = (ch & 0xffff);
                        int cp1 = (cp >> 12) & 0xf;
                        int cp2 = (cp >> 8) & 0xf;
                        int cp3 = (cp >> 4) & 0xf;
                        int cp4 = (cp) & 0xf;
                        sb.append('\\');
                        sb.append('u');
                        sb.append((char)(cp1 <= 9 ? (cp1 + 0x30) : (cp1 - 10 + 0x61)));
                        sb.append((char)(cp2 <= 9 ? (cp2 + 0x30) : (cp2 - 10 + 0x61)));
                        sb.append((char)(cp3 <= 9 ? (cp3 + 0x30) : (cp3 - 10 + 0x61)));
                        sb.append((char)(cp4 <= 9 ? (cp4 + 0x30) : (cp4 - 10 + 0x61)));
                }
            }
        }
    }
}
