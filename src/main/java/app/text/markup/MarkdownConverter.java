/*
 * Turns the tag markup into Markdown by plain string replacement, tag by tag, then rewrites LINK
 * tags into Markdown links and finally passes the result through MarkupUtils.escapeMarkup. Any
 * exception is logged and the text is returned as converted up to that point.
 */
package app.text.markup;

import app.log2.Log2;
import markup.MarkupUtils;
import markup.TextUtils2;

/**
 * Converts the tag format to Markdown; the minimal form keeps only bold, italics and links.
 */
public final class MarkdownConverter
{
    private MarkdownConverter()
    {
    }

    /**
     * Tags with no Markdown equivalent are left for escapeMarkup, which drops them.
     */
    public static String convert(String str, boolean minimal)
    {
        try
        {
            str = TextUtils2.replaceAll(str, "{WRAP}", "\n");
            // An opening tag and its closing tag map to the same mark, so {BOLD}x{/BOLD} becomes
            // **x**.
            str = TextUtils2.replaceAll(str, "{BOLD}", "**");
            str = TextUtils2.replaceAll(str, "{/BOLD}", "**");
            str = TextUtils2.replaceAll(str, "{SKEW}", "*");
            str = TextUtils2.replaceAll(str, "{/SKEW}", "*");
            if (!minimal)
            {
                str = TextUtils2.replaceAll(str, "{LINE}", "__");
                str = TextUtils2.replaceAll(str, "{/LINE}", "__");
                str = TextUtils2.replaceAll(str, "{KILL}", "~~");
                str = TextUtils2.replaceAll(str, "{/KILL}", "~~");
                str = TextUtils2.replaceAll(str, "{MONO}", "`");
                str = TextUtils2.replaceAll(str, "{/MONO}", "`");
                str = TextUtils2.replaceAll(str, "{CODE}", "```\n");
                str = TextUtils2.replaceAll(str, "{/CODE}", "\n```");
            }
            int i = -1;
            do
            {
                // Searching from 0 each time works because each rewrite removes the tag it found;
                // the loop ends when no LINK tag is left or the first one lacks its closing brace
                // or {/LINK}.
                i = TextUtils2.indexOfFrom(0, str, "{LINK:");
                if (i >= 0)
                {
                    int end = TextUtils2.indexOfCharOrEnd(str, '}', i);
                    int close = TextUtils2.indexOfFrom(end, str, "{/LINK}");
                    // For "{LINK:a.b}go{/LINK}", i is 0, end is 9 and close is 12, giving
                    // "[go](a.b)".
                    if (end < str.length() && close >= 0)
                    {
                        // "{LINK:url}text{/LINK}" becomes "[text](url)"; seven characters are the
                        // length of "{/LINK}".
                        str = str.substring(0, i) + "[" + str.substring(end + 1, close) + "]("
                            + str.substring(i + 6, end) + ")" + str.substring(close + 7);
                    }
                    else
                    {
                        break;
                    }
                }
            } while (i >= 0);
            str = MarkupUtils.escapeMarkup(str);
        }
        catch (Exception e)
        {
            Log2.errorCause("Error converting to Markdown.", e);
        }
        return str;
    }
}
