/*
 * Lists the markup formats. Each one carries a label key that toString translates into the default
 * locale for display.
 */
package markup2;

import app.locale.SupportedLocale;

import markup.Translations;

public enum MarkupFormat {
    TEXT("Text"),

    TEXT_UPPER("TextUpper"),

    BB_CODE("BBCode"),

    MARKDOWN("Markdown"),

    /**
     * This uses the same label as MARKDOWN, so both formats display the same text.
     */
    MARKDOWN_MIN("Markdown"),

    HTML("HTML"),

    HTML_BASIC("HTMLBasic");

    public final String label;

    MarkupFormat(String label) {
        this.label = label;
    }

    @Override
    public final String toString() {
        // The label is translated on every call with the current default locale, so the text
        // follows any locale change.
        return Translations.translateWith(SupportedLocale.getDefault(), label);
    }
}
