/*
 * Sorts games into four speed classes with translatable labels; forMillis picks a class from a
 * period, and TimeControlSerializer stores it by ordinal.
 */
package clock;

import markup.Translations;

import app.locale.SupportedLocale;

public enum TimeControl {
    LIVE_FLASH("Bullet[i18n]: Bullet"),
    LIVE_BLITZ("Blitz[i18n]: Blitz"),
    LIVE_RAPID("Rapid[i18n]: Rapid"),
    SLOW("Standard[i18n]: Standard"),
    ;


    public static final TimeControlSerializer SERIALIZER = new TimeControlSerializer();
    public static final TimeControl[] VALUES = values();

    /**
     * Thresholds are tested from largest down, so each band includes its lower bound: 60000 gives
     * LIVE_BLITZ, 59999 gives LIVE_FLASH, and a negative period also falls to LIVE_FLASH.
     */
    public static TimeControl forMillis(long period) {
        if (period >= 14400000L) {
            return SLOW;
        } else if (period >= 300000L) {
            return LIVE_RAPID;
        } else if (period >= 60000L) {
            return LIVE_BLITZ;
        } else {
            return LIVE_FLASH;
        }
    }


    public final String label;

    TimeControl(String label) {
        this.label = label;
    }

    @Override
    public final String toString() {
        return Translations.translateWith(SupportedLocale.getDefault(), label);
    }

    public final boolean isLive() {
        return !isSlow();
    }

    public final boolean isSlow()  {
        return this == SLOW;
    }
}
