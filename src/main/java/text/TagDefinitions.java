/*
 * Holds the markup tag catalogue and the escaping used to display markup literally. The
 * constructor passes the base class one LabeledValue per tag, made of a name, a flag and
 * translated help text whose syntax samples are escaped so they show as text instead of being
 * parsed. ESCAPES maps each markup character to a two-character form starting with '^'. escape
 * applies that map, and format reverses it. createExamples builds a RichText of items that each
 * pair a CODE-wrapped source form with its rendered tag. ESCAPES is filled in the static block
 * before INSTANCE is built, which is required because the constructor calls escape.
 */
package text;

import app.markup.RichText;
import app.store2.PropertyMap;
import app.tokens.DecoTemplate;
import app.tokens.LabeledValue;
import markup.MarkupUtils;
import markup.TextUtils2;
import markup.Translations;

public final class TagDefinitions extends DecoTemplate {

    // markup characters and their escaped forms
    public final static PropertyMap ESCAPES = new PropertyMap(4);
    static {
        // Order matters: escape applies entries by ascending index and format by descending index,
        // so the entry for "^" must sit first. Otherwise the '^' produced for the other characters
        // would be escaped again. Example: escape("^{") gives "^'^[", and format turns that back
        // into "^{".
        ESCAPES.put("^", "^'");
        ESCAPES.put("|", "^:");
        ESCAPES.put("{", "^[");
        ESCAPES.put("}", "^]");
    }

    // shared instance (created after the escapes are set up)
    public final static TagDefinitions INSTANCE = new TagDefinitions();

    /**
     * Retrieve the examples with enhanced markup.
     *
     * @return the markup examples
     */
    public static RichText createExamples() {
        RichText examples = RichText.create(1, null);

        // Each item shows the literal source inside CODE, then a colon, then the real tag markup
        // that renders it.
        String[] items = {

                "{CODE}**Bold**{/CODE}: {BOLD}Bold{/BOLD}",
                "{CODE}*|Italic|*{/CODE}: {SKEW}Italic{/SKEW}",
                "{CODE}~~Erased~~{/CODE}: {KILL}Erased{/KILL}",
                "{CODE}__Underlined__{/CODE}: {LINE}Underlined{/LINE}",

                "{CODE}[pink]#Pink#{/CODE}: {TINT:ffffa0ff}Pink{/TINT}",
                "{CODE}[ffa0ff]#Pink#{/CODE}: {TINT:ffffa0ff}Pink{/TINT}",

                "{CODE}site.com[Site]{/CODE}: {LINK:http://site.example}Site{/LINK}",

        };

        examples.appendList(items, 1, 0);
        return examples;
    }

    /**
     * In each help template, {0} receives the escaped tag syntax, and {1} and {2} receive escaped
     * opening and closing tags wrapped by MarkupUtils.wrapCode. The unescaped tags inside the
     * template stay live markup. The entries flagged true (WRAP, TIME, ICON, LOOP) are the ones
     * whose help shows no closing tag.
     */
    public TagDefinitions() {
        super(

                new LabeledValue("WRAP", true, Translations.translateFormat("TagWRAPDetailsETC[i18n]: {CODE}{0}{/CODE}: line break {1} (in addition to '\\n').", escape("{WRAP}"), MarkupUtils.wrapCode(escape("{WRAP}")))),
                new LabeledValue("TIME", true, Translations.translateFormat("TagTIMEDetailsETC[i18n]: {CODE}{0}{/CODE}: {1} is local time {TIME:00:00}.", escape("{TIME:<UTC>}"), MarkupUtils.wrapCode(escape("{TIME:00:00}")))),

                new LabeledValue("BOLD", false, Translations.translateFormat("TagBOLDDetailsETC[i18n]: {CODE}{0}{/CODE}: produces {1}{BOLD}bold text{/BOLD}{2}.", escape("{BOLD}"), MarkupUtils.wrapCode(escape("{BOLD}")), MarkupUtils.wrapCode(escape("{/BOLD}")))),
                new LabeledValue("SKEW", false, Translations.translateFormat("TagSKEWDetailsETC[i18n]: {CODE}{0}{/CODE}: produces {1}{SKEW}italics{/SKEW}{2}.", escape("{SKEW}"), MarkupUtils.wrapCode(escape("{SKEW}")), MarkupUtils.wrapCode(escape("{/SKEW}")))),
                new LabeledValue("LINE", false, Translations.translateFormat("TagLINEDetailsETC[i18n]: {CODE}{0}{/CODE}: produces {1}{LINE}underlined text{/LINE}{2}.", escape("{LINE}"), MarkupUtils.wrapCode(escape("{LINE}")), MarkupUtils.wrapCode(escape("{/LINE}")))),
                new LabeledValue("KILL", false, Translations.translateFormat("TagKILLDetailsETC[i18n]: {CODE}{0}{/CODE}: produces {1}{KILL}strikethrough text{/KILL}{2}.", escape("{KILL}"), MarkupUtils.wrapCode(escape("{KILL}")), MarkupUtils.wrapCode(escape("{/KILL}")))),
                new LabeledValue("TINT", false, Translations.translateFormat("TagTINTDetailsETC[i18n]: {CODE}{0}{/CODE}: {1}{TINT:ffffa0ff}coloring{/TINT}{2}.", escape("{TINT:<ARGB>[|M]}"), MarkupUtils.wrapCode(escape("{TINT:ffffa0ff}")), MarkupUtils.wrapCode(escape("{/TINT}")))),
                new LabeledValue("FILL", false, Translations.translateFormat("TagFILLDetailsETC[i18n]: {CODE}{0}{/CODE}: {1}{FILL:ff404040}fill{/FILL}{2}.", escape("{FILL:<ARGB>}"), MarkupUtils.wrapCode(escape("{FILL:ff404040}")), MarkupUtils.wrapCode(escape("{/FILL}")))),
                new LabeledValue("LINK", false, Translations.translateFormat("TagLINKDetailsETC[i18n]: {CODE}{0}{/CODE}: {1}{LINK:http://url.com}links{/LINK}{2}.", escape("{LINK:<URL>}"), MarkupUtils.wrapCode(escape("{LINK:http://url.com}")), MarkupUtils.wrapCode(escape("{/LINK}")))),
                new LabeledValue("ICON", true, Translations.translateFormat("TagICONDetailsETC[i18n]: {CODE}{0}{/CODE}: icons {1} = {ICON:ref::-D}.", escape("{ICON:<REF>}"), MarkupUtils.wrapCode(escape("{ICON:ref::-D}")))),

                new LabeledValue("ROLL", false, Translations.translateFormat("TagROLLDetailsETC[i18n]: {CODE}{0}{/CODE}: {1}{ROLL}rolling text{/ROLL}{2}.", escape("{ROLL[:<WAIT>]}"), MarkupUtils.wrapCode(escape("{ROLL}")), MarkupUtils.wrapCode(escape("{/ROLL}")))),
                new LabeledValue("RISE", false, Translations.translateFormat("TagRISEDetailsETC[i18n]: {CODE}{0}{/CODE}: {1}{RISE}rising text{/RISE}{2}.", escape("{RISE[:<WAIT>]}"), MarkupUtils.wrapCode(escape("{RISE}")), MarkupUtils.wrapCode(escape("{/RISE}")))),
                new LabeledValue("FADE", false, Translations.translateFormat("TagFADEDetailsETC[i18n]: {CODE}{0}{/CODE}: {1}{FADE:0.5}fade{/FADE}{2}.", escape("{FADE[:<A-MIN>[|<TIME>]]}"), MarkupUtils.wrapCode(escape("{FADE:0.5}")), MarkupUtils.wrapCode(escape("{/FADE}")))),
                new LabeledValue("GLOW", false, Translations.translateFormat("TagGLOWDetailsETC[i18n]: {CODE}{0}{/CODE}: {1}{GLOW}glow{/GLOW}{2}.", escape("{GLOW[:<ARGB>[|<TIME>]]}"), MarkupUtils.wrapCode(escape("{GLOW}")), MarkupUtils.wrapCode(escape("{/GLOW}")))),
                new LabeledValue("WINK", false, Translations.translateFormat("TagWINKDetailsETC[i18n]: {CODE}{0}{/CODE}: {1}{WINK}blinking{/WINK}{2}.", escape("{WINK[:<ARGB>[|<TIME>]]}"), MarkupUtils.wrapCode(escape("{WINK}")), MarkupUtils.wrapCode(escape("{/WINK}")))),
                new LabeledValue("WIPE", false, Translations.translateFormat("TagWIPEDetailsETC[i18n]: {CODE}{0}{/CODE}: {1}{WIPE}shining{/WIPE}{2}.", escape("{WIPE[:<ARGB>[|<WAIT>]]}"), MarkupUtils.wrapCode(escape("{WIPE}")), MarkupUtils.wrapCode(escape("{/WIPE}")))),
                new LabeledValue("WAVE", false, Translations.translateFormat("TagWAVEDetailsETC[i18n]: {CODE}{0}{/CODE}: {1}{WAVE}waving text{/WAVE}{2}.", escape("{WAVE}"), MarkupUtils.wrapCode(escape("{WAVE}")), MarkupUtils.wrapCode(escape("{/WAVE}")))),
                new LabeledValue("VIBE", false, Translations.translateFormat("TagVIBEDetailsETC[i18n]: {CODE}{0}{/CODE}: {1}{VIBE}shaking text{/VIBE}{2}.", escape("{VIBE}"), MarkupUtils.wrapCode(escape("{VIBE}")), MarkupUtils.wrapCode(escape("{/VIBE}")))),
                new LabeledValue("LOOP", true, Translations.translateFormat("TagLOOPDetailsETC[i18n]: {CODE}{0}{/CODE}: {1} = {LOOP:120|x|o}.", escape("{LOOP:<SPAN>|..|..[|..]*}"), MarkupUtils.wrapCode(escape("{LOOP:120|x|o}")))),

                new LabeledValue("MONO", false, Translations.translateFormat("TagMONODetailsETC[i18n]: {CODE}{0}{/CODE}: {1}{MONO}monospaced{/MONO}{2}.", escape("{MONO}"), MarkupUtils.wrapCode(escape("{MONO}")), MarkupUtils.wrapCode(escape("{/MONO}")))),
                new LabeledValue("CODE", false, Translations.translateFormat("TagCODEDetailsETC[i18n]: {CODE}{0}{/CODE}: {1}{CODE}coded text{/CODE}{2}.", escape("{CODE}"), MarkupUtils.wrapCode(escape("{CODE}")), MarkupUtils.wrapCode(escape("{/CODE}"))))

        );
    }

    /**
     * Escape markup keywords for display to the user.
     *
     * @param text the text to escape
     * @return the mangled text
     */
    public static String escape(String text) {
        // Null passes through as null. Each entry runs a full replaceAll over the whole string, so
        // the text is scanned once per entry.
        if (text != null) {
            for (int a = 0, count = ESCAPES.size(); a < count; a++) {
                String s = ESCAPES.get(a);
                text = TextUtils2.replaceAll(text, s, ESCAPES.getProperty(s));
            }
            return text;
        } else {
            return null;
        }
    }

    /**
     * Restore escaped markup keywords to normal format.
     *
     * @param text the escaped text
     * @return restored text
     */
    @Override
    public final String format(String text) {
        // Restores in reverse index order, so "^'" becomes "^" last. Example: escape("^[") is
        // "^'[", and restoring "^'" before "^[" would turn it into "{" instead of "^[".
        if (text != null) {
            for (int a = ESCAPES.size() - 1; a >= 0; a--) {
                String s = ESCAPES.get(a);
                text = TextUtils2.replaceAll(text, ESCAPES.getProperty(s), s);
            }
            return text;
        } else {
            return null;
        }
    }
}
