/*
 * Holds one of three shapes, chosen by the constructor, and mode records which one. In the
 * int-list shape, store is an IntSet that guards value, an IntList. In the text shape, value holds
 * the compound text and store is a KeyedCache of per-locale strings, which is checked before
 * localize parses the text. In the pixel shape, store and value are cast for blend.
 */
package app.store2;

import app.locale.SupportedLocale;
import app.proxy.IpAddress;
import app.util.CommonUtils;
import color.PixelOp;
import geo.Language;
import markup.TextUtils2;

public final class LocalizedText implements PixelOp {

    public int mode;
    public final Object store;
    public Object value;

    public LocalizedText(int compoundMapCapacity) {
        this(compoundMapCapacity, 0);
    }

    public LocalizedText(int compoundMapCapacity, int unused) {
        mode = 0;
        store = new IntSet(compoundMapCapacity, 0.75F);
        value = new IntList(compoundMapCapacity, 0);
    }

    public LocalizedText(Object value, Object compoundMap, int outputOp) {
        mode = outputOp;
        this.value = value;
        this.store = compoundMap;
    }

    public LocalizedText(String compoundText) {
        mode = 2;
        value = compoundText;
        store = new KeyedCache<Object, String>(4);
    }

    @Override
    public final int blend(int rgb, int argb) {
        rgb = ((IpAddress) store).transform(rgb);
        // Passes the pixel through store's transform first, then hands the result and argb to
        // value's blend.
        return ((PixelOp) value).blend(rgb, argb);
    }

    public final int size() {return ((IntList) value).size;}

    public final void add(int key) {
        // The set decides membership, so adding a repeated key leaves the list unchanged.
        if (((IntSet) store).add(key)) {
            ((IntList) value).add(key);
        }
    }

    public final String getText(SupportedLocale locale) {
        if (locale==null) {
            // A null locale returns the whole compound text unparsed.
            return (String) value;
        }
        String text = ((KeyedCache<Object, String>) store).get(locale);
        // On a cache miss the text is parsed again on every call, because getText does not write
        // the cache.
        return text != null ? text : localize(locale, (String) value);
    }

    // Picks the " [lang]: " section for the locale, or the leading default text.
    public static String localize(SupportedLocale locale, String compoundText) {
        if (compoundText.startsWith("[i18nx]: ")) {
            if (locale==null) {
                int start = "[i18nx]: ".length();
                int end = TextUtils2.indexOfOrEnd(start, compoundText, " [");
                return TextUtils2.unescapeSquareBrackets(compoundText.substring(start, end));
            }
            String text;
            Language language = locale.language;
            String prefix = CommonUtils.appendTwo(" [", language != null ? language.code : "", "]: ");
            // For example, with code de and "[i18nx]: Hi [de]: Hallo", the prefix " [de]: " is
            // found at 11 and start is 18, the first char of Hallo. A null language searches for "
            // []: ".
            int I = compoundText.indexOf(prefix);
            if (I >= 0) {
                int start = I + prefix.length();
                int end = TextUtils2.indexOfOrEnd(start, compoundText, " [");
                text = compoundText.substring(start, end);
            } else {
                int start = "[i18nx]: ".length();
                int end = TextUtils2.indexOfOrEnd(start, compoundText, " [");
                text = compoundText.substring(start, end);
            }
            return TextUtils2.unescapeSquareBrackets(text);
        }
        return compoundText;
    }

    @Override
    public final String toString() {
        switch (mode) {
            case 2: {
                return getText(SupportedLocale.getDefault());
            }
            case 0: {
                return ((IntList) value).toString();
            }
        }
        return super.toString();
    }
}
