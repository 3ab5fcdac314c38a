/*
 * Lists three fullscreen settings, each with a short key and a label that toString translates for
 * the default locale.
 */
package input;

import markup.Translations;
import app.locale.SupportedLocale;

public enum FullscreenState {

    DISABLE("disable", "disabled[i18n]: disabled"),
    ENABLED("enabled", "enabled[i18n]: enabled"),
    ENABLED_FULLSCREEN("enabledFS", "enabledInFullscreen[i18n]: enabled in Fullscreen");

    /**
     * Built once; getValues hands out this same shared array, so callers must not change it.
     */
    public static final FullscreenState[] VALUES = values();

    public final String key;
    public final String label;

    private FullscreenState(String key, String label) {
        this.key = key;
        this.label = label;
    }
    public final String toString() {
        return Translations.translateWith(SupportedLocale.getDefault(), this.label);
    }

    public static FullscreenState[] getValues() {
        return VALUES;
    }

}
