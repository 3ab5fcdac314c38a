package app.links;

import java.util.regex.Pattern;

/**
 * Finds web links in text: an address with a scheme, one starting with "www.", or a host name
 * ending in a common top-level domain.
 */
public final class LinkFinder {

    public static final Pattern LINK = Pattern.compile(
            "(?i)(\\b[a-z][a-z0-9+.-]*://\\S+)|(\\bwww\\.\\S+)"
                    + "|(\\b[a-z0-9-]+(\\.[a-z0-9-]+)*\\.(com|net|org|info|biz|io|co|me|tv|ly|gg|de|uk|ru|fr|eu|us)\\b)");

    public static boolean containsLink(final CharSequence text) {
        return text != null && LINK.matcher(text).find();
    }
}
