/*
 * Ties a group of named settings to bit positions in a GameRecord's flags and turns the set bits
 * into comma-separated text, while subclasses supply the summary and details texts. The
 * constructor rejects two settings on the same bit, so within one group each set bit matches at
 * most one setting.
 */
package gamesetup;

import app.progression.GameRecord;
import helpers.Snippets;
import app.i18n.Translator;

/**
 * A group of settings, each stored as one bit of {@link GameRecord#flags}.
 */
public abstract class FlagSettings<W> {
    public final Setting[] settings;

    static {
        new FlagSettings() {
            @Override
            public final String getSummary(GameRecord setup, Translator translator) {
                return null;
            }

            @Override
            public final String getDetails(GameRecord setup, Translator translator) {
                return null;
            }
        };
    }

    /**
     * Checks every pair, so the cost grows with the square of the number of settings; the first
     * repeated bit found throws IllegalArgumentException, and the caller's array is kept as given.
     */
    public FlagSettings(Setting... settings) {
        for (int i = 0; i < settings.length; i++) {
            for (int j = i + 1; j < settings.length; j++) {
                if (settings[i].bit == settings[j].bit) {
                    throw new IllegalArgumentException(Snippets.appendAndBuild(new StringBuilder("Setting for bit "), settings[i].bit,
                            " already exists."));
                }
            }
        }
        this.settings = settings;
    }

    /**
     * Lists the settings switched on in the given setup, separated by commas.
     * @param setup the setup whose flags are read
     * @param useLabel whether to use the label rather than the description of each setting
     * @return the list, or null when no setting is on
     */
    public final String describe(GameRecord setup, boolean useLabel) {
        // The translator is read from Translator.Current.current rather than passed in.
        Translator translator = Translator.Current.current;
        String text = null;
        Setting[] active;
        if (setup != null) {
            // A first pass counts the set bits so the second pass can fill an array of exact size
            // in the order of settings; setup.flags must be non-null whenever setup is.
            int count = 0;
            for (int i = 0; i < settings.length; i++) {
                if (setup.flags.get(settings[i].bit)) {
                    count++;
                }
            }
            active = new Setting[count];
            int next = 0;
            for (int i = 0; i < settings.length; i++) {
                if (setup.flags.get(settings[i].bit)) {
                    active[next] = settings[i];
                    next++;
                }
            }
        } else {
            active = null;
        }
        // A null setup or no set bits leaves text null; with settings on bits 0, 3 and 5 and bits
        // 0 and 5 set, the first and third texts are joined by a comma and a space.
        if (active != null && active.length > 0) {
            text = "";
            for (int i = 0; i < active.length; i++) {
                // The separator goes before every entry after the first, so no trailing comma
                // appears.
                if (i >= 1) {
                    text = androidx.activity.result.ScreenHelpers.withSuffix(text, ", ");
                }
                StringBuilder builder = Snippets.newBuilder(text);
                // useLabel selects the label, otherwise the description, as the text to translate.
                text = Snippets.appendTranslated(translator, useLabel ? active[i].label : active[i].description, builder);
            }
        }
        return text;
    }

    public abstract String getSummary(GameRecord setup, Translator translator);

    public abstract String getDetails(GameRecord setup, Translator translator);

    public static final class Setting {
        public final int bit;
        public final String label;
        public final String description;

        public Setting(int bit, String label, String description) {
            // Bits are limited to 0 through 31 inclusive; 32 or any negative value throws
            // IllegalArgumentException.
            if (bit < 0 || bit > 31) {
                throw new IllegalArgumentException(androidx.activity.result.ScreenHelpers.concat("Bit needs to be between 0 and 31 but was ",
                        bit, "."));
            }
            this.bit = bit;
            this.label = label;
            this.description = description;
        }
    }
}
