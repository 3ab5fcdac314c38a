/*
 * Keeps an ordered list of formatter elements, each rendering one block (plain, small, heading,
 * list or monospace text), and joins their output with separators that depend on the output format
 * and on whether a block is a list. The text is reference counted as one unit. `depth` records how
 * many times it is currently acquired. `add` and `removeAt` acquire or release each element that
 * many times, so every element's count stays in step with the container's. Each insertion or
 * removal touches the text's own session.
 */
package app.markup;

import app.error.UncheckedException;
import app.lifecycle.RefCounted;
import app.locale.SupportedLocale;
import app.markup2.HeadingFormatter;
import app.markup2.ListFormatter;
import app.markup2.ListItem;
import app.markup2.MarkupFormatter;
import app.markup2.NoopFormatter;
import app.markup2.QuoteFormatter;
import app.markup2.SmallFormatter;
import app.store2.ObjectList;
import app.text.markup.IconCodes;
import app.time.Session;
import app.util.CommonUtils;
import markup.MarkupUtils;
import markup2.MarkupFormat;
import app.math.MathUtil;

public final class RichText implements RefCounted {

    public final ObjectList<MarkupFormatter> elements;
    /**
     * Count of `acquire` calls not yet matched by `release`; it starts at 0, so elements added
     * before any acquire get no extra acquire.
     */
    public int depth = 0;
    public Session style;

    public RichText(int capacity) {
        this.elements = new ObjectList<MarkupFormatter>(capacity, 0);
    }

    public static RichText create(int capacity, String text) {
        RichText text2 = new RichText(capacity);
        Session style = Session.current();
        // The text gets its own session built from the current session's millis, and later edits
        // touch only this copy.
        text2.style = new Session(style.millis);
        if (text != null) {
            // Clear any existing elements before adding the initial text
            while (true) {
                int pos = text2.elements.size;
                if (pos <= 0) {
                    break;
                }
                // Removes from the last index down, so no remaining element shifts position; the
                // loop ends once size reaches 0.
                text2.removeAt(pos - 1);
            }
            text2.appendRaw(text);
        }
        return text2;
    }

    public static RichText of(String text) {
        return create(64, text);
    }

    public MarkupFormatter get(int pos) {
        return this.elements.get(pos);
    }

    /**
     * A null text still adds a `NoopFormatter`, only without calling `setText`.
     */
    public void appendRaw(String text) {
        NoopFormatter formatter = new NoopFormatter();
        if (text != null) {
            formatter.setText(text);
        }
        this.add(formatter);
    }

    public void appendText(String text) {
        SmallFormatter formatter = new SmallFormatter();
        if (text != null) {
            formatter.setText(text);
        }
        this.add(formatter);
    }

    /**
     * `String.valueOf` turns null into "null", so this overload never passes null on.
     */
    public void appendText(Object value) {
        appendText(String.valueOf(value));
    }

    /**
     * Appends at the end and first acquires the element `depth` times; e.g. if this text was
     * acquired twice, a new element gets two acquires, which two later releases of the text
     * balance.
     */
    public void add(MarkupFormatter factory) {
        ObjectList<MarkupFormatter> list = this.elements;
        int pos = list.size;
        for (int i = 0; i < this.depth; ++i) {
            factory.acquire();
        }
        this.style.touch();
        list.insert(pos, factory);
    }

    /**
     * Releases the element `depth` times before taking it out, undoing the acquires that `add` or
     * `acquire` gave it.
     */
    public void removeAt(int pos) {
        ObjectList<MarkupFormatter> list = this.elements;
        MarkupFormatter element = list.get(pos);
        for (int i = 0; i < this.depth; ++i) {
            element.release();
        }
        this.style.touch();
        list.remove(element);
    }

    /**
     * The same formatter objects from `other` are added here, each acquired again by this text's
     * own depth, so both texts hold counts on them.
     */
    public void appendAll(RichText other) {
        for (int i = 0; i < other.elements.size; ++i) {
            this.add((MarkupFormatter) other.elements.get(i));
        }
    }

    public void appendHeading(int level, String text) {
        HeadingFormatter factory = new HeadingFormatter();
        if (text != null) {
            factory.setText(text);
        }
        // Clamped to the range 1 to 3; e.g. 0 becomes 1 and 5 becomes 3.
        factory.level = MathUtil.clamp(level, 1, 3);

        this.add(factory);
    }

    /**
     * `boldStyle` sets `numberStyle` and `staticStyle` sets `itemType`. `applyMarkers` runs after
     * each setting change and after each inserted item, so markers match the current settings and
     * item count. A null `items` array throws on `items.length`.
     */
    public void appendList(String[] items, int staticStyle, int boldStyle) {
        ListFormatter formatter = new ListFormatter();
        formatter.items = new ObjectList<ListItem>(16, 0);
        formatter.itemType = 0;
        formatter.boldMode = 0;
        formatter.numberStyle = boldStyle;
        formatter.applyMarkers();
        formatter.itemType = staticStyle;
        formatter.applyMarkers();
        formatter.boldMode = 0;
        formatter.applyMarkers();
        for (int i = 0; i < items.length; ++i) {
            ListItem item = ListItem.fromText(items[i]);
            formatter.items.insert(formatter.items.size, item);
            formatter.applyMarkers();
        }
        this.add(formatter);
    }

    public void appendMonospace(String text) {
        IconCodes codes = MarkupUtils.formatter;
        // The text is wrapped between the {MONO} and {/MONO} tags before it goes into a
        // `QuoteFormatter` marked as a code block.
        String content = CommonUtils.appendTwo("{MONO}", text, "{/MONO}");
        QuoteFormatter formatter = new QuoteFormatter();
        if (content != null) {
            formatter.setText(content);
        }
        formatter.codeBlock = true;

        this.add(formatter);
    }

    @Override
    public String toString() {
        // Renders as `MarkupFormat.TEXT` in the current locale.
        return render(MarkupFormat.TEXT, SupportedLocale.current());
    }

    public String render(MarkupFormat type, SupportedLocale locale) {
        // Initial capacity assumes about 128 characters per element; the builder grows beyond that
        // when needed.
        StringBuilder builder = new StringBuilder(this.elements.size * 128);
        for (int i = 0; i < this.elements.size; ++i) {
            MarkupFormatter formatter = this.elements.get(i);
            boolean isList = (formatter instanceof ListFormatter);
            builder.append(formatter.format(type, locale));
            String separator;
            // The separator is chosen by enum ordinal, and every element, the last one included,
            // gets one. Ordinals 0 to 4 and 6 put a single newline after a list and a blank line
            // after anything else. Any ordinal above 6 throws.
            switch (type.ordinal()) {
                case 0:
                    if (isList) {
                        separator = "\n";
                    } else {
                        separator = "\n\n";
                    }
                    break;
                case 1:
                    if (isList) {
                        separator = "\n";
                    } else {
                        separator = "\n\n";
                    }
                    break;
                case 2:
                    if (isList) {
                        separator = "\n";
                    } else {
                        separator = "\n\n";
                    }
                    break;
                case 3:
                case 4:
                    if (isList) {
                        separator = "\n";
                    } else {
                        separator = "\n\n";
                    }
                    break;
                case 5:
                    // Uses one `<br>` when this element or the next is a list, and two otherwise.
                    // For example, a paragraph followed by a list gets "<br>\n". The last element
                    // has no next element, so only its own type counts.
                    boolean nextIsList = false;
                    if (i + 1 <= this.elements.size - 1) {
                        nextIsList = this.elements.get(i + 1) instanceof ListFormatter;
                    }
                    if (isList || nextIsList) {
                        separator = "<br>\n";
                    } else {
                        separator = "<br>\n<br>\n";
                    }
                    break;
                case 6:
                    if (isList) {
                        separator = "\n";
                    } else {
                        separator = "\n\n";
                    }
                    break;
                default:
                    throw new UncheckedException("Formatting not implemented: " + type);
            }
            builder.append(separator);
        }
        return builder.toString();
    }

    @Override
    public void acquire() {
        // Forwards one acquire to each current element, matching the extra acquire that `add` will
        // give later elements at the new depth.
        ++this.depth;

        for (int i = 0; i < this.elements.size; ++i) {
            this.elements.get(i).acquire();
        }
    }

    @Override
    public void release() {
        --this.depth;

        for (int i = 0; i < this.elements.size; ++i) {
            this.elements.get(i).release();
        }
    }
}
