package app.tokens;

import app.markup.RichText;
import app.store2.ObjectList;

/**
 * Syntax of the markup tags: the marks a tag is written with and the list of known tags.
 */
public abstract class DecoTemplate {

    public final char openBrace = '{';
    public final char closeBrace = '}';
    public final char slash = '/';
    public final char colon = ':';
    public final char pipe = '|';
    /** The text every tag starts with. */
    public final String prefix = String.valueOf(openBrace);
    public final ObjectList<LabeledValue> items;

    public DecoTemplate(final LabeledValue... values) {
        this.items = new ObjectList<LabeledValue>(values);
    }

    /** Restores the marks escaped in the text. */
    public abstract String format(String text);

    /** The list of the known tags, one item per tag with its description. */
    public RichText build() {
        final String[] descriptions = new String[items.size];
        for (int i = 0; i < items.size; i++) {
            descriptions[i] = items.get(i).description;
        }
        final RichText text = RichText.create(1, null);
        text.appendList(descriptions, 1, 0);
        return text;
    }
}
