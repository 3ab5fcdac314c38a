package helpers;

import app.bytes.ControlWriter;
import app.i18n.Translator;
import app.locale.SupportedLocale;

/**
 * Small text and stream steps shared by the game setup classes.
 */
public final class Snippets {

    private Snippets() {
    }

    /**
     * Appends the value and the suffix to the builder and returns the whole text.
     */
    public static String appendAndBuild(final StringBuilder builder, final int value, final String suffix) {
        return builder.append(value).append(suffix).toString();
    }

    public static StringBuilder newBuilder(final String text) {
        return new StringBuilder(text);
    }

    /**
     * Appends the key, translated into the default locale, to the builder and returns the whole
     * text.
     */
    public static String appendTranslated(final Translator translator, final String key, final StringBuilder builder) {
        return builder.append(translator.translate(SupportedLocale.getDefault(), key)).toString();
    }

    /**
     * Writes the presence flag and, when present, an empty object frame of the given version.
     */
    public static void writePresent(final ControlWriter writer, final boolean present, final int version) {
        writer.writeBoolean(present);
        if (present) {
            writer.beginBlock(version);
            writer.writeEnd();
        }
    }
}
