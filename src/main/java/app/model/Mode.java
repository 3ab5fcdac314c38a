package app.model;

import app.locale.SupportedLocale;
import markup.Translations;

/// Mode of an entry, each with a single-character code and a display label.
public enum Mode {

    /**
     * Codes must be unique, because ModeSerializer returns the first constant whose code matches.
     */
    NONE('-', "none[i18n]: none"),
    AUTO('A', "Auto[i18n]: Auto"),
    PLAN('P', "Plan[i18n]: Plan");

    /// Localized display label. Resolved through [Translations#translateWith] at [#toString].
    public final String label;
    /// Single-character code used by [ModeSerializer].
    public final char code;
    /// Codec for [Mode]; stores the constant's `char` code.
    public static final ModeSerializer codec = new ModeSerializer();
    /// Cached result of [Mode#values()], scanned by [ModeSerializer].
    public static final Mode[] constants = Mode.values();

    Mode(char code, String label) {
        this.code = code;
        this.label = label;
    }
    // --- Methods ---

    /// True for a game set up by a player outside any event; its setup fees are refunded when it is deleted.
    public boolean isRefundable() {
        return this == NONE;
    }

    @Override
    public String toString() {
        return Translations.translateWith(SupportedLocale.getDefault(), this.label);
    }
}
